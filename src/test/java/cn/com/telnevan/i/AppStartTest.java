/*
 * Drives the app from MainActivity against the test server set up in AppTestBase. The first test
 * follows a first start: exam selection opens, the home tab loads content for the chosen exam, and
 * a MainPageTabChangeEvent switches to the study tab. The second logs in and lets the server
 * report the session as taken over by another device. It then checks that the user is logged out
 * and that MainActivity forwards to login with the expected message.
 */
package cn.com.telnevan.i;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.SelectExamActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.RxBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void aNewUserChoosesTheExamThenFourTabsShowAndSwitchOnEvent() {
        EduSharedPreferences.saveValue(EduSharedPreferences.KEY_CHECKED_SUBJECT_ID, ""); // the first start
        MainActivity activity = startApp();
        // All four tab views are shown whichever fragment is visible, and tab 0 is the current one
        // after startup.
        for (int id : new int[]{R.id.tab_home, R.id.tab_course, R.id.tab_study, R.id.tab_account}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(0, activity.getCurrentTab());
        // next checks that the last activity MainActivity started was SelectExamActivity, then
        // starts it, since the test environment does not launch started activities by itself.
        SelectExamActivity select = next(activity, SelectExamActivity.class);
        // The exam names arrive from the server, so the test waits for the list before tapping.
        waitFor(() -> textView(select.getWindow().getDecorView(), "初级会计职称") != null);
        tap(select.getWindow().getDecorView(), "初级会计职称");
        assertTrue(select.isFinishing());
        // The pause and resume pair gives MainActivity the lifecycle calls it would get when the
        // selection screen closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity); // back on the main screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Tag "0" is the home fragment, because MainActivity tags each fragment with its index.
        View home = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        waitFor(() -> texts(home).contains("初级会计实务备考指南")); // the home tab loads the chosen exam
        // texts ends every shown TextView with a newline, so the trailing \n matches the exact
        // title text rather than a longer one that contains it.
        assertTrue(texts(home).contains("初级会计职称\n"));

        // Posting on the bus goes through the subscription MainActivity made in onCreate. idle
        // then runs the main-thread delivery and the fragment transaction.
        RxBus.getDefault().post(new MainPageTabChangeEvent(2));
        idle();

        assertEquals(2, activity.getCurrentTab());
        MyStudyFragment study = (MyStudyFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(study.isVisible());
        assertEquals(View.VISIBLE, study.getView().getVisibility());
    }

    @Test
    public void aSessionReplacedElsewhereLogsOutAndOpensLogin() {
        startApp();
        login("student", "abc123");
        assertTrue(LoginUtil.isLogin());
        assertNotNull(BaseApplication.getInstance().getUserData());

        // After this the server treats the session as replaced, and the user-info request below is
        // what triggers the log-out.
        server.login(1); // the same user logs in on another device
        LoginUtil.getUserInfo(null, null);
        waitFor(() -> !LoginUtil.isLogin());

        assertNull(BaseApplication.getInstance().getUserData());
        // The log-out path starts MainActivity with the LOGIN flag. The test checks that intent,
        // then starts it as the platform would to see the forwarding to login.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra(LoginOrRegisterActivity.LOGIN, false));

        MainActivity main = start(MainActivity.class, toMain);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("您已经在其他设备上登录,请重新登录", toLogin.getStringExtra(LoginOrRegisterActivity.LOGIN_MESSAGE));
        assertFalse(LoginUtil.isLogin());
    }
}
