package cn.com.telnevan.i;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.utils.RxBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsWithFourTabsAndSwitchesOnEvent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tab_home, R.id.tab_course, R.id.tab_study, R.id.tab_account}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(0, activity.getCurrentTab());

        RxBus.getDefault().post(new MainPageTabChangeEvent(2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.getCurrentTab());
        MyStudyFragment study = (MyStudyFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(study.isVisible());
        assertEquals(View.VISIBLE, study.getView().getVisibility());
    }
}
