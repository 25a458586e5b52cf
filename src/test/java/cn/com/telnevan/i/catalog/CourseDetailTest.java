/*
 * Robolectric tests of the course detail screen, run against the fake server, login and navigation
 * that CatalogTestBase provides. Each test opens a course by exam and course name, then checks the
 * visible header, the pager pages behind the tabs, the class-choice and video popups, and the
 * share intent raised by the toolbar menu. The private helpers walk the view tree to find things:
 * page takes the pager child for a tab, first searches it depth-first for a view of a given type,
 * row climbs from a lesson's text to its row, and badge reads the cart count by reflection.
 */
package cn.com.telnevan.i.catalog;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.view.popup.PlayVideoPopupView;
import cn.com.telnevan.i.view.popup.SelectClassPopupView;
import cn.com.telnevan.i.view.popup.VideoListPopupView;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J22: the course detail (product, tabs, class choice, cart count) and its catalogue with the trial video. */
public class CourseDetailTest extends CatalogTestBase {

    // ---- J21

    @Test
    public void classDetailShowsTheProductTabsTeachersAndCartCount() throws Exception {
        // The cart row added next is tied to user 1 and class grade 1002, and it is what the badge
        // check near the end expects to see counted as 1.
        login("student", "abc123");
        server.table("carts").add(new JSONObject().fluentPut("Id", 90).fluentPut("UserId", 1)
                .fluentPut("ClassGradeId", "1002").fluentPut("SchoolId", "").fluentPut("Courses", new JSONArray()));
        CoursePresentationActivity course = openCourse("初级会计职称", "初级会计实务 精讲班");
        View r = root(course);
        // The checks read one view each by id, so the sale price, the original price and the
        // promotion tag are each tested on their own: 980 − 50 = 930.
        assertEquals("¥930.00", text(r, R.id.text_view_course_price)); // 980 with 满500减50
        assertEquals("¥980.00", text(r, R.id.text_view_original_price));
        assertEquals("班级类型：精讲班", text(r, R.id.tv_class_type));
        assertEquals("满500减50", text(r, R.id.tv_hd_tag));
        // isShown() is false here while the stub view exists; if the id were missing, findViewById
        // would return null and this line would throw instead of failing the assertion.
        assertFalse(r.findViewById(R.id.stub_import).isShown()); // one class: nothing to choose
        String shown = texts(r);
        // The expected strings span several lines, so they check both the texts on screen and the
        // order they appear in, not only that each one is present.
        assertTrue(shown, shown.contains("专属答疑\n随堂练习\n"));
        assertTrue(shown, shown.contains("适合人群：零基础备考初级会计的考生\n\n有效期限：2030-12-31\n\n教材版本：2024年版\n\n课程代码：KJ101"));
        assertTrue(shown, shown.contains("共 1 项\n赠送课程\n会计入门 公开课\n"));

        TabLayout tabs = course.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("课程介绍 课程目录 师资介绍", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The intro tab is a WebView filled with HTML data rather than a URL, so its content is
        // read from the last loaded data, not from the screen.
        assertTrue(page(course, 0, WebView.class) != null && loaded(page(course, 0, WebView.class)).contains("<p>系统讲解初级会计实务全部考点。</p>"));
        // The teacher tab is read straight from the pager's third child, which only works once the
        // pager has created that page.
        shown = texts(((ViewPager) course.findViewById(R.id.viewpager)).getChildAt(2));
        assertTrue(shown, shown.contains("王老师\n高级会计师\n十年会计职称辅导经验\n"));

        // The badge count arrives after the cart is loaded, so the test polls for it rather than
        // reading it once.
        waitFor(() -> "1".equals(badge(course.findViewById(R.id.button_trolley))));

        Toolbar toolbar = course.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // The share action starts a chooser, so the text is read from the inner intent carried in
        // EXTRA_INTENT.
        Intent share = shadowOf(course).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("初级会计实务 精讲班\nhttp://m.school-site.example/product/1001.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void majorDetailPricesTheChosenCoursesOfTheSchool() {
        CoursePresentationActivity course = openCourse("自学考试", "汉语言文学(专升本)");
        View r = root(course);
        // The compulsory course is chosen for the user only after the major's data loads, so the
        // test waits until the label shows it.
        waitFor(() -> "已选择1门课程".equals(text(r, R.id.text_view_course_select_name))); // the 必考 course, chosen for the user
        assertEquals("北京", text(r, R.id.text_view_academy_name));
        assertEquals("￥270.00", text(r, R.id.text_view_course_price)); // (200 + 100 service) at 九折
        assertEquals("￥300.00", text(r, R.id.text_view_original_price));
        // Pager page 1 of a major holds the class information as HTML data, so its rows are
        // matched as raw span markup.
        String classes = loaded(page(course, 1, WebView.class)); // 班级信息
        assertTrue(classes, classes.contains("<span class='td1'>00530</span><span class='td2'>中国现代文学作品选</span><span class='td3'>必考课</span><span class='td4'>6</span>"));
        assertTrue(classes, classes.contains("00536") && classes.contains("选课说明：必考课须全选，选考课任选"));

        click(r, "已选择1门课程");
        SelectClassPopupView choice = popup(course, SelectClassPopupView.class);
        assertNotNull(choice);
        click(choice, "00536 | 古代汉语 | 选考课");
        // With the optional course added, the popup recomputes at once: (200 + 220 + 100) × 0.9 =
        // 468.
        assertEquals("￥468.00", text(choice, R.id.tv_price)); // (200 + 220 + 100) at 九折
        click(choice, "确  定");
        // Confirming closes the popup, and the detail header takes over the popup's count and
        // prices.
        assertNull(popup(course, SelectClassPopupView.class));
        assertEquals("已选择2门课程", text(r, R.id.text_view_course_select_name));
        assertEquals("￥468.00", text(r, R.id.text_view_course_price));
        // The original price is the same sum without the discount: 200 + 220 + 100 = 520.
        assertEquals("￥520.00", text(r, R.id.text_view_original_price));

        ((Toolbar) course.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent share = shadowOf(course).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared link is checked, because a query for the chosen school is
        // appended to the product path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/2001.html?area=11"));
    }

    // ---- J22

    @Test
    public void catalogueListsLessonsSwitchesClassAndPlaysTheTrial() {
        CoursePresentationActivity course = openCourse("初级会计职称", "初级会计 全科班");
        ((TabLayout) course.findViewById(R.id.tabs)).getTabAt(1).select();
        // The idle pass lets the pager attach and start loading the catalogue page before the test
        // searches it.
        idle();
        View list = page(course, 1, android.support.v7.widget.RecyclerView.class);
        // Lessons load after the tab is shown, so the test waits for the first lesson before
        // reading the list.
        waitFor(() -> find(list, "1.1 会计的概念") != null);
        String shown = texts(list);
        assertTrue(shown, shown.contains("初级会计实务\n切换班级\n基础精讲\n第一章 会计概述\n1.1 会计的概念\n1.2 会计要素\n"));

        // 切换班级 is a row in the list itself; tapping it opens the class popup.
        click(list, "切换班级");
        VideoListPopupView classes = popup(course, VideoListPopupView.class);
        assertTrue(texts(classes), texts(classes).contains("初级会计实务 精讲班\n经济法基础 精讲班\n"));
        click(classes, "经济法基础 精讲班");
        // Choosing a class closes the popup without a second confirm step.
        assertNull(popup(course, VideoListPopupView.class));
        waitFor(() -> find(list, "1.1 法律基础") != null);
        // The old class's lessons are replaced, not kept beside the new ones.
        assertNull(find(list, "1.1 会计的概念"));

        assertFalse(row(list, "1.2 劳动合同").findViewById(R.id.iv_st).isShown()); // no trial for this lesson
        // The click goes to the trial icon inside the row, not to the row itself.
        row(list, "1.1 法律基础").findViewById(R.id.iv_st).performClick();
        waitFor(() -> popup(course, PlayVideoPopupView.class) != null);
        // The popup's playUrl field is read directly, since the player does not show the URL.
        assertEquals("https://media.studyhub.example/trial/9401.mp4", popup(course, PlayVideoPopupView.class).playUrl);
    }

    // ---- helpers

    /** The first view of the type on the detail's page (tab) at the index. */
    private static <T extends View> T page(CoursePresentationActivity course, int index, Class<T> type) {
        // The pager's child at the index is taken as the page of that tab; a page not yet created
        // makes this throw or return null.
        return first(((ViewPager) course.findViewById(R.id.viewpager)).getChildAt(index), type);
    }

    /**
     * This is a pre-order depth-first search: the view itself is tested first, then each child
     * subtree in order, so the outermost and earliest match wins. It returns null when nothing
     * matches.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and the
        // cast inside it is never reached.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static String loaded(WebView web) {
        // This reads the data of the last loadDataWithBaseURL call. It throws if the WebView never
        // loaded data, so callers use it only on pages known to have loaded.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The catalogue row that shows the lesson. */
    private static View row(View list, String lesson) {
        // findViewById also matches the view itself and its descendants, so the climb stops at the
        // first ancestor whose subtree holds a trial icon, which is the lesson's own row.
        View v = find(list, lesson);
        while (v.findViewById(R.id.iv_st) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The text of the badge bound to the button (the stand-in keeps what the app set). */
    private static String badge(View button) throws RuntimeException {
        // The badge is looked for in the button's parent, anywhere in that subtree, rather than in
        // the button itself.
        ViewGroup holder = (ViewGroup) button.getParent();
        QBadgeView badge = first(holder, QBadgeView.class);
        try {
            // badgeText is a private field of QBadgeView, so it is read by reflection; a
            // reflection failure is rethrown as an AssertionError so the test fails with a clear
            // cause.
            Field f = QBadgeView.class.getDeclaredField("badgeText");
            f.setAccessible(true);
            return (String) f.get(badge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
