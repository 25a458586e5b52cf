package cn.com.telnevan.i;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.utils.RxBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void startsWithFourTabsAndSwitchesOnEvent() {
        MainActivity activity = startApp();
        for (int id : new int[]{R.id.tab_home, R.id.tab_course, R.id.tab_study, R.id.tab_account}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(0, activity.getCurrentTab());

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

        server.login(1); // the same user logs in on another device
        LoginUtil.getUserInfo(null, null);
        waitFor(() -> !LoginUtil.isLogin());

        assertNull(BaseApplication.getInstance().getUserData());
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
