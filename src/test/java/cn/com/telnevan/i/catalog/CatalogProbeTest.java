package cn.com.telnevan.i.catalog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.utils.EduSharedPreferences;

public class CatalogProbeTest extends AppTestBase {
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
    static void click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v.getVisibility() != 0 ? " HIDDEN" : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v.getVisibility() == 0 && v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        EduSharedPreferences.saveValue("KEY_CHECKED_SUBJECT", "初级会计职称");
        EduSharedPreferences.saveValue("KEY_CHECKED_SUBJECT_ID", "2");
        EduSharedPreferences.saveValue("KEY_CHECKED_NEWS_ID", "4");
        MainActivity main = startApp();
        View home = main.getWindow().getDecorView();
        waitFor(() -> find(home, "查看更多") != null && find(home, "初级会计实务备考指南") != null);
        click(home, "查看更多");
        cn.com.telnevan.i.activity.NewInformationListActivity n = next(main, cn.com.telnevan.i.activity.NewInformationListActivity.class);
        View root = n.getWindow().getDecorView();
        waitFor(() -> find(root, "初级会计职称考试报名通知") != null);
        System.out.println("NEWS:\n" + texts(root));
        click(root, "初级会计职称考试报名通知");
        cn.com.telnevan.i.activity.WebViewActivity w = next(n, cn.com.telnevan.i.activity.WebViewActivity.class);
        Thread.sleep(500); idle();
        dump(w.getWindow().getDecorView(), "");
        android.webkit.WebView wv = w.findViewById(R.id.webview);
        System.out.println("URL " + org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl());
    }
}
