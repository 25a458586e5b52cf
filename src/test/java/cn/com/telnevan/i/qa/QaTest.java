package cn.com.telnevan.i.qa;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.activity.qa.QaSearchActivity;
import cn.com.telnevan.i.activity.qa.QuestionAnswerActivity;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionAnswerListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J67-J77: the Q&A room of a class (class 3001: user 1 student, user 2 teacher). */
public class QaTest extends AppTestBase {
    private MyClassActivity cls;
    private QuestionAnswerListFragment list;

    /** Logs in, then study tab → class 3001 → the Q&A tab, as a user goes; waits for the question list. */
    private void openQaTab(String user) {
        server.find("studyClasses", "clazzId", 3001).remove("infoRequired"); // class info form already filled in
        login(user, "abc123");
        MainActivity main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        waitFor(() -> item(main.getWindow().getDecorView(), "Java 程序设计") != null);
        item(main.getWindow().getDecorView(), "Java 程序设计").performClick();
        idle();
        cls = next(main, MyClassActivity.class);
        TabLayout tabs = cls.findViewById(R.id.tab);
        assertEquals("答疑室", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        idle();
        list = (QuestionAnswerListFragment) cls.getSupportFragmentManager().getFragments().get(2);
        waitFor(() -> texts(list.recycle_view_qa).contains("StringBuilder"));
    }

    /** The row of a RecyclerView under root that shows the text, or null. */
    static View item(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = item(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps a question of the list and opens its detail screen as the platform would. */
    private QuestionAnswerActivity openQuestion(String title) {
        item(list.recycle_view_qa, title).performClick();
        idle();
        return next(cls, QuestionAnswerActivity.class);
    }

    private static void type(EditText edit, String text) {
        edit.setText(text);
        idle();
    }

    // J67 -----------------------------------------------------------------------------------------------------

    @Test
    public void questionListShowsTheRoomAndItsFilterPopupNarrowsIt() {
        openQaTab("student");
        String shown = texts(list.recycle_view_qa);
        assertTrue(shown, shown.contains("编译报错找不到符号") && shown.contains("下次直播讲哪个主题？") && shown.contains("1个回答"));
        assertFalse("follow-ups and other rooms stay out", shown.contains("那 StringBuffer 呢？") || shown.contains("借贷记账法"));

        String[][] filters = {{"txt_my", "编译报错找不到符号", "下次直播讲哪个主题？"}, {"txt_classic", "StringBuilder", "编译报错"},
                {"txt_no_answer", "下次直播讲哪个主题？", "StringBuilder"}, {"txt_all", "下次直播讲哪个主题？", "-"}};
        for (String[] f : filters) {
            cls.findViewById(R.id.layout_spinner).performClick();
            idle();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.findViewById(cls.getResources().getIdentifier(f[0], "id", cls.getPackageName())).performClick();
            try {
            waitFor(() -> texts(list.recycle_view_qa).contains(f[1]) && !texts(list.recycle_view_qa).contains(f[2]));
            } catch (AssertionError e) { throw new AssertionError(f[0] + ": " + texts(list.recycle_view_qa) + " count=" + list.recycle_view_qa.getAdapter().getItemCount()); }
        }
        assertEquals("全部问题", ((android.widget.TextView) cls.findViewById(R.id.txt_spinner)).getText().toString());

        QuestionAnswerActivity detail = openQuestion("下次直播讲哪个主题？");
        assertEquals("3", detail.getIntent().getStringExtra(AddQuestionActivity.KEY_QUESTIONID));
        assertEquals(0, detail.getIntent().getIntExtra(QuestionAnswerActivity.KEY_QA_TYPE, -1));
    }

    // J68 -----------------------------------------------------------------------------------------------------

    @Test
    public void searchOffersKeywordTipsAndFindsQuestions() {
        openQaTab("student");
        cls.findViewById(R.id.img_search).performClick();
        idle();
        QaSearchActivity search = next(cls, QaSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.recyclerview);

        type(search.findViewById(R.id.edit_keyword), "String");
        waitFor(() -> item(results, "String 和 StringBuilder 有什么区别？") != null);
        item(results, "String 和 StringBuilder 有什么区别？").performClick(); // the tip fills the box and searches
        waitFor(() -> texts(results).contains("1个回答"));
        assertEquals("String 和 StringBuilder 有什么区别？", ((EditText) search.findViewById(R.id.edit_keyword)).getText().toString());

        item(results, "1个回答").performClick();
        idle();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(AddQuestionActivity.KEY_QUESTIONID));

        type(search.findViewById(R.id.edit_keyword), "没有这个词");
        search.findViewById(R.id.txt_search).performClick();
        waitFor(() -> ((cn.com.telnevan.i.view.MultiStatusLayout) search.findViewById(R.id.multi_status_layout)).getViewStatus() == 2);
    }
}
