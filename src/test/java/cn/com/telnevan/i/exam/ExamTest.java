package cn.com.telnevan.i.exam;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.exam_gk.ExamPaperActivity;

import static org.robolectric.Shadows.shadowOf;

/** J62-J66 exams of a class. */
public class ExamTest extends AppTestBase {

    /** Logs in, opens study tab → class 3001 → the exam tab, as a user does; returns the class home. */
    private MyClassActivity openExamTab() {
        server.find("studyClasses", "clazzId", 3001).remove("infoRequired");
        login("student", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        waitFor(() -> item(main.getWindow().getDecorView(), "Java 程序设计") != null);
        item(main.getWindow().getDecorView(), "Java 程序设计").performClick();
        idle();
        MyClassActivity cls = next(main, MyClassActivity.class);
        ((ViewPager) cls.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return cls;
    }

    static View item(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = item(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MyClassActivity cls = openExamTab();
        waitFor(() -> item(cls.getWindow().getDecorView(), "第一章 单元测验") != null);
        System.out.println("SCREEN: " + texts(cls.getWindow().getDecorView()));
        item(cls.getWindow().getDecorView(), "第一章 单元测验").findViewById(R.id.button_start_exam).performClick();
        idle();
        waitFor(() -> shadowOf(cls).peekNextStartedActivity() != null);
        ExamPaperActivity paper = next(cls, ExamPaperActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("GUIDE: " + (guide == null ? null : texts(guide.getContentView())));
        guide.getContentView().findViewById(R.id.popup_image3).performClick();
        android.webkit.WebView wv = paper.findViewById(R.id.wv_exam_content);
        try { waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null); } catch (AssertionError e) { e.printStackTrace(); }
        System.out.println("PAPER: " + texts(paper.getWindow().getDecorView()));
        System.out.println("HTML: " + (shadowOf(wv).getLastLoadDataWithBaseURL() == null ? null : shadowOf(wv).getLastLoadDataWithBaseURL().data));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("PAPER: " + texts(paper.getWindow().getDecorView()));
    }
}
