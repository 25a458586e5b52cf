package cn.com.telnevan.i.catalog;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.OkGo;

import org.junit.After;

import java.lang.reflect.Field;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.SelectExamActivity;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the catalogue tests share: taps on what the screens show, the exam choice, waiting for the network. */
abstract class CatalogTestBase extends AppTestBase {
    /**
     * Each test sets this; tab() and chooseExam() read it.
     */
    protected MainActivity main;

    /** Lets every request in flight land (the app chains some), so that none lands after the screens are gone. */
    @After
    public void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits several times because the count can reach zero between a response and the request
        // it chains.
        for (int i = 0; i < 3; i++) {
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        }
    }

    /**
     * Tag "0" is the home tab, "1" the course list; fails if that fragment is not added yet.
     */
    protected View tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Picks an exam through the tab's title, then comes back to the main screen as the platform would. */
    protected void chooseExam(String tab, String name) {
        tab(tab).findViewById(R.id.tv_select).performClick();
        // Runs the click through so the started picker is recorded before next() looks for it.
        idle();
        SelectExamActivity select = next(main, SelectExamActivity.class);
        waitFor(() -> find(root(select), name) != null);
        click(root(select), name);
        // Choosing an exam closes the picker.
        assertTrue(select.isFinishing());
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Main never left the resumed state here, so it is paused and resumed by hand to run what
        // it does on return.
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        idle();
    }

    /** Picks the exam on the home tab, then opens the course from the course list tab. */
    protected CoursePresentationActivity openCourse(String exam, String name) {
        main = startApp();
        chooseExam("0", exam);
        main.findViewById(R.id.tab_course).performClick();
        RecyclerView list = tab("1").findViewById(R.id.recyclerView);
        // Waits for more than the first item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // No late response may rebuild the adapter while scrolling.
        settle();
        // One position per round; fails once the index passes the item count.
        for (int i = 0; find(list, name) == null; i++) { // scrolls down to it
            assertTrue("no " + name, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            idle();
        }
        click(list, name);
        CoursePresentationActivity course = next(main, CoursePresentationActivity.class);
        // The name fills in after a request, so both the view and its text are awaited.
        waitFor(() -> course.findViewById(R.id.text_view_course_name) != null && name.equals(text(root(course), R.id.text_view_course_name)));
        settle();
        return course;
    }

    /** The popup of the given type shown over the activity, or null. */
    protected static <T extends View> T popup(Activity a, Class<T> type) {
        // Popups are added as children of the content frame.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Takes the next started intent and returns it, so callers can check more extras.
     */
    protected static Intent assertCourseOpened(Activity from, String classGradeId, String type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(CoursePresentationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(classGradeId, i.getStringExtra("EXTRA_CLASS_GRADE_ID"));
        assertEquals(type, i.getStringExtra("EXTRA_TYPE"));
        return i;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is exactly the given one. */
    protected static View find(View v, String text) {
        // Hidden views and all they hold are skipped, so text on other tabs or gone parents never
        // matches.
        if (!v.isShown()) {
            return null;
        }
        // Text typed into a box is not taken for shown content.
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the text where a user would: on it, or on the row or tab it sits in. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        // Climbs to the nearest ancestor that takes clicks; reaching the root without one ends in
        // a cast error.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Taps the banner's first page once it is there. */
    protected static void clickFirstPage(View banner) {
        waitFor(() -> firstPage(banner) != null);
        firstPage(banner).performClick();
        idle();
    }

    protected static View firstPage(View v) {
        // Follows first children down to the first view with a click listener; null at a leaf
        // without one.
        while (v != null && !v.hasOnClickListeners()) {
            v = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : null;
        }
        return v;
    }

    /** The pull-down gesture's end: the layout calls its listener. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is private, so it is read by reflection; this depends on the field name.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        idle();
    }
}
