/*
 * Drives the catalogue screens end to end: each test starts the app, picks an exam through the
 * exam chooser, then reads what the home tab, the course list tab or the search screen shows and
 * compares it with rows in the server's tables. The helpers it inherits find views by their exact
 * visible text, tap them, wait for network answers and check the intent that a tap started. The
 * main activity, the server tables, the app's preferences and the search history table carry state
 * from step to step. The order of steps matters, because each screen reads the exam chosen before
 * it.
 */
package cn.com.telnevan.i.catalog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CourseSearchActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.dao.CourseSearchHistory;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.view.MultiStatusLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J20: home tab, exam choice, course list and course search, from MainActivity against the stand-in. */
public class CatalogTest extends CatalogTestBase {

    // ---- J17

    @Test
    public void homeShowsTheChosenExamsBannerTrialLessonsAndNews() throws Exception {
        main = startApp();
        chooseExam("0", "初级会计职称");
        View home = tab("0");
        waitFor(() -> find(home, "初级会计实务备考指南") != null);
        // Counts whole days from today to the ExamDate of project 2, so the notice matches
        // whatever day the test runs; an exam ten days away gives a notice ending in 10天.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(server.find("projects", "Id", "2").getString("ExamDate")));
        assertEquals("距初级会计职称考试还有" + days + "天", text(home, R.id.tv_notice));
        String shown = texts(home);
        // Each expected run is newline-joined, so a match needs those texts side by side in screen
        // order, not just somewhere on the tab.
        assertTrue(shown, shown.contains("免费试听\n") && shown.contains("初级会计实务\n1.1 会计的概念\n")
                && shown.contains("经济法基础\n1.1 法律基础\n")); // every trial lesson
        assertTrue(shown, shown.indexOf("初级会计实务备考指南") < shown.indexOf("初级会计职称考试报名通知")); // newest first
        assertFalse(shown, shown.contains("自学考试4月考期安排")); // another exam's news

        // pull to refresh shows what the server holds now
        server.table("articles").add(new JSONObject().fluentPut("id", "8").fluentPut("columnId", 4)
                .fluentPut("title", "初级会计考试大纲发布").fluentPut("categoryName", "考试动态")
                .fluentPut("titleImage", "8.jpg").fluentPut("AddDate", "2024-03-20 09:00:00").fluentPut("content", "<p>大纲</p>"));
        // Adds article 8 to the server first, so it can only appear if the tab fetches again
        // rather than keeping its first answer.
        refresh(home.findViewById(R.id.refresh_layout));
        waitFor(() -> find(home, "初级会计考试大纲发布") != null);

        // The first banner page and the first trial lesson both lead to class grade 1001 with type
        // 1.
        clickFirstPage(home.findViewById(R.id.home_page_convenientBanner)); // banner of a class
        assertCourseOpened(main, "1001", "1");
        click(home, "1.1 会计的概念"); // trial lesson
        assertCourseOpened(main, "1001", "1");
        home.findViewById(R.id.txt_search).performClick();
        // Only checks that tapping the search field starts the search screen; the search itself is
        // tested further down.
        next(main, CourseSearchActivity.class);
        click(home, "选课"); // navigation entry: the course list tab
        // Index 1 is the course list, the same tab that tab("1") reads by fragment tag.
        assertEquals(1, main.getCurrentTab());
    }

    // ---- J18

    @Test
    public void theChosenExamIsKeptAndFiltersTheCourseList() {
        main = startApp();
        main.findViewById(R.id.tab_course).performClick();
        chooseExam("1", "初级会计职称");
        // Choosing from the course tab stores exam 2, news column 4 (the column of the article
        // added in the first test) and the self-study flag off.
        assertEquals("2", EduSharedPreferences.getSelectExamID());
        assertEquals("4", EduSharedPreferences.getNewsId());
        assertFalse(EduSharedPreferences.getIsSelf());
        View list = tab("1");
        // Waits for both conditions at once, so the list is known to hold only the chosen exam's
        // classes and no stale self-study rows.
        waitFor(() -> find(list, "初级会计实务 精讲班") != null && find(list, "汉语言文学(专升本)") == null);
        assertEquals("初级会计职称", text(list, R.id.tv_select));
        assertEquals(View.GONE, list.findViewById(R.id.tabs).getVisibility()); // no self-study filters

        chooseExam("1", "自学考试");
        waitFor(() -> find(list, "汉语言文学(专升本)") != null && find(list, "初级会计实务 精讲班") == null);
        assertTrue(EduSharedPreferences.getIsSelf());
        assertEquals("自学考试", text(list, R.id.tv_select));
        assertTrue(list.findViewById(R.id.tabs).isShown());
        // The choice made on the course tab also changes the title on the home tab.
        assertEquals("自学考试", text(tab("0"), R.id.tv_select)); // the home tab follows
    }

    // ---- J19

    @Test
    public void courseListShowsTheExamsClassesAndOpensThemAndTheBanner() {
        main = startApp();
        chooseExam("0", "初级会计职称");
        main.findViewById(R.id.tab_course).performClick();
        View list = tab("1");
        waitFor(() -> find(list, "初级会计实务 精讲班") != null);
        String shown = texts(list);
        // 980 less the 满500减50 promotion, the old price struck through beside it
        assertTrue(shown, shown.contains("初级会计实务 精讲班\n精讲班\n零基础备考初级会计的考生\n￥930.00\n￥980.00\n"));
        // Only one price follows this class's audience line.
        assertTrue(shown, shown.contains("经济法基础 精讲班\n精讲班\n零基础备考初级会计的考生\n￥680.00\n"));

        clickFirstPage(list.findViewById(R.id.home_page_convenientBanner)); // this banner links a page
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // This banner page starts the web screen with its link instead of opening a course.
        assertEquals("https://www.company.example/b2c-static/service.html", web.getStringExtra("url"));

        click(list, "经济法基础 精讲班");
        // The room type of class grade 1002 travels with the intent as well.
        assertEquals("22", assertCourseOpened(main, "1002", "1").getStringExtra("EXTRA_ROOM_TYPE_ID"));
    }

    /**
     * Self-study classes depend on a province and a level, each of which can leave the list empty.
     */
    @Test
    public void selfStudyListFollowsProvinceAndLevel() throws Exception {
        main = startApp();
        chooseExam("0", "自学考试");
        main.findViewById(R.id.tab_course).performClick();
        View list = tab("1");
        waitFor(() -> find(list, "汉语言文学(专升本)") != null);
        // The province shown first, before any choice.
        assertEquals("北京", text(list, R.id.tv_new));
        String shown = texts(list);
        assertTrue(shown, shown.contains("专升本\n高起专\n汉语言文学\n")); // levels and the majors of the first level
        assertTrue(shown, shown.contains("汉语言文学(专升本)\n自考专业\n专科毕业想取得本科学历的考生\n￥468.00\n￥520.00\n"));

        settle();
        Thread.sleep(1000); // the list ignores taps within a second of the last one
        click(list, "高起专"); // 行政管理 has no class
        // The empty answer is reported by toast, and the old class row must also be gone.
        waitFor(() -> "暂无相关课程".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(list, "汉语言文学(专升本)"));
        assertTrue(texts(list).contains("行政管理\n"));

        settle();
        Thread.sleep(1000);
        click(list, "北京"); // province popup
        click(main.getWindow().getDecorView(), "上海");
        // Clears the earlier toast with the same text, so the wait below only passes once the new
        // province has been loaded.
        ShadowToast.reset();
        click(main.getWindow().getDecorView(), "确定");
        waitFor(() -> "上海".equals(text(list, R.id.tv_new)) && "暂无相关课程".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(list, "汉语言文学(专升本)"));

        settle();
        Thread.sleep(1000);
        // Same reset as above, so an earlier toast cannot satisfy the wait.
        ShadowToast.reset();
        click(list, "高起专"); // 上海 has no major of this level
        waitFor(() -> "暂无相关课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J20

    @Test
    public void searchOffersHotWordsAndSuggestionsAndKeepsHistory() {
        main = startApp();
        tab("0").findViewById(R.id.txt_search).performClick();
        CourseSearchActivity search = next(main, CourseSearchActivity.class);
        View root = root(search);
        waitFor(() -> find(root, "汉语言文学") != null);
        assertTrue(texts(root).contains("热门搜索\n会计\n经济法\n汉语言文学\n"));

        EditText box = search.findViewById(R.id.edit_keyword);
        box.setText("经济");
        waitFor(() -> find(root, "经济法基础 精讲班") != null && find(root, "精讲班") == null); // titles only
        click(root, "经济法基础 精讲班");
        waitFor(() -> find(root, "￥680.00") != null);
        String shown = texts(root);
        assertTrue(shown, shown.contains("经济法基础 精讲班\n精讲班\n零基础备考初级会计的考生\n￥680.00\n"));
        assertFalse(shown, shown.contains("初级会计实务 精讲班"));
        // Tapping a suggestion saves its full title, not the typed 经济.
        assertEquals("经济法基础 精讲班", history());

        click(root, "经济法基础 精讲班");
        // A result row opens the course screen from the search activity, not from main.
        assertCourseOpened(search, "1002", "1");

        box.setText(""); // empty box: hot words and the history again
        waitFor(() -> find(root, "历史搜索") != null);
        click(root, "经济法"); // a hot word searches at once
        waitFor(() -> find(root, "￥680.00") != null);
        // The newest keyword comes first, because history() sorts by LastTime descending.
        assertEquals("经济法,经济法基础 精讲班", history());
        box.setText("");
        waitFor(() -> find(root, "历史搜索") != null);
        assertTrue(texts(root).contains("历史搜索\n清除\n经济法\n经济法基础 精讲班\n"));
        click(root, "清除");
        assertNull(find(root, "历史搜索"));
        // Clearing removes every row, so history() joins nothing and returns an empty string.
        assertEquals("", history());
    }

    @Test
    public void searchShowsEmptyAndErrorStatesAndRetries() {
        main = startApp();
        tab("0").findViewById(R.id.txt_search).performClick();
        CourseSearchActivity search = next(main, CourseSearchActivity.class);
        MultiStatusLayout status = search.findViewById(R.id.multi_status_layout);
        EditText box = search.findViewById(R.id.edit_keyword);
        box.setText("高等数学");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> status.getViewStatus() == MultiStatusLayout.STATUS_EMPTY);
        assertNotNull(find(root(search), "暂无数据"));

        // Replaces the search route with one that fails, so the next search ends in the error
        // state.
        server.route("/APP/CourseCentres/GetClassGradeByKeyWord", r -> {
            throw new stubserver.StubServer.HttpError(500);
        });
        try {
            box.setText("会计");
            search.findViewById(R.id.tv_search).performClick();
            waitFor(() -> status.getViewStatus() == MultiStatusLayout.STATUS_ERROR);
            assertNotNull(find(root(search), "网络不给力，加载失败"));
        } finally {
            // Puts the normal routes back even if an assertion fails, so the retry below and later
            // tests get real answers.
            stubserver.CatalogRoutes.register(server);
        }
        // The retry runs the last keyword, 会计, against the restored route and so switches the
        // layout to content.
        click(root(search), "重新加载");
        waitFor(() -> find(root(search), "初级会计 全科班") != null);
        assertEquals(MultiStatusLayout.STATUS_CONTENT, status.getViewStatus());
    }

    /**
     * Joins the stored keywords newest first, separated by commas, giving an empty string when the
     * table has no rows.
     */
    private String history() {
        StringBuilder sb = new StringBuilder();
        for (CourseSearchHistory h : BaseApplication.getInstance().getDaoSession().getCourseSearchHistoryDao().queryBuilder()
                .orderDesc(cn.com.telnevan.i.gen.CourseSearchHistoryDao.Properties.LastTime).list()) {
            sb.append(sb.length() > 0 ? "," : "").append(h.getKeyword());
        }
        return sb.toString();
    }
}
