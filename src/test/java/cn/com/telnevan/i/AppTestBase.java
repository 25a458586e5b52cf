package cn.com.telnevan.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program as a user would: the backend stand-in (one per JVM, reset to its seed for each test), the app
 * from MainActivity, and helpers that let the main looper run until the server's answers have landed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = StubServer.start();
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
        LoginOrRegisterActivity.isCreate = false; // static flag of the forced log-out, left by an earlier test
        // a returning user: the exam was chosen on an earlier start, stored as SelectExamAdapter stores it
        EduSharedPreferences.saveValue(EduSharedPreferences.KEY_CHECKED_SUBJECT, "自学考试");
        EduSharedPreferences.saveValue(EduSharedPreferences.KEY_CHECKED_SUBJECT_ID, "1");
        EduSharedPreferences.saveValue(EduSharedPreferences.KEY_CHECKED_NEWS_ID, "3");
        EduSharedPreferences.saveIsSelf(true);
    }

    @After
    public void closeActivities() {
        // answers still on the way would land in the next test's screens
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        idle();
    }

    protected MainActivity startApp() {
        return start(MainActivity.class, null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** Starts the activity that the given one started last, as the platform would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Recreates a started activity as the system does on rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.recreate();
                idle();
                return (T) c.get();
            }
        }
        throw new AssertionError("not started by this test");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Answers the image picker's request with a small picture, as a user choosing one in the gallery would. */
    protected static void pickPhoto(Activity from, Intent pick, String... names) throws java.io.IOException {
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        for (String name : names) {
            java.io.File photo = new java.io.File(from.getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            com.lzy.imagepicker.bean.ImageItem picked = new com.lzy.imagepicker.bean.ImageItem();
            picked.path = photo.getPath();
            items.add(picked);
        }
        shadowOf(from).receiveResult(pick, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Lets the main looper run until no request of the app is on its way. */
    protected static void quiet() {
        okhttp3.Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** Logs in through the app's own LoginUtil, as the login screen does. */
    protected void login(String user, String password) {
        final boolean[] done = {false};
        LoginUtil.login(user, password, true, new LoginUtil.LoginCallback() {
            @Override
            public void loginSuccess() {
                done[0] = true;
            }

            @Override
            public void loginFailed(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void newUser() {
                throw new AssertionError("new user");
            }
        });
        waitFor(() -> done[0]);
    }

    /** Every text shown in the view tree. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
    /** The shown TextView whose text is exactly the given one, or null. */
    protected static TextView textView(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = textView(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    protected static View listRow(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text as a user does: the nearest view that listens to clicks gets it. */
    protected static void tap(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }
}
