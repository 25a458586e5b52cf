/*
 * Drives the app's study tab end to end under Robolectric against the stub `server`. It covers the
 * login gate, the in-progress and finished class lists, the user-info form gate, project
 * sub-classes, the per-plugin tabs of a class home, courseware, documents and expiry refusals.
 * Each test first edits server tables, then starts the app, taps visible text, waits with waitFor
 * for asynchronous loads, and asserts on rendered text or on server records. The `main` field is
 * shared: startApp and loggedInStudyTab set it, and study, resume and infoForm read it, so those
 * helpers only work after one of the first two has run.
 */
package cn.com.telnevan.i.study;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.lzy.okgo.OkGo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.SubClassListActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.activity.cws.DownloadManagerActivity;
import cn.com.telnevan.i.document.DocumentActivity;
import cn.com.telnevan.i.document.DocumentFragment;
import cn.com.telnevan.i.document.PreviewActivity;
import cn.com.telnevan.i.fragment.my_study.FinishClassFragment;
import cn.com.telnevan.i.fragment.my_study.FinishClassScoreFragment;
import cn.com.telnevan.i.fragment.my_study.LoginOrRegisterFragment;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.fragment.my_study.StudyCenterFragment;
import cn.com.telnevan.i.fragment.my_study.child.EmptyFragment;
import cn.com.telnevan.i.fragment.my_study.child.ExamListFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.CoursewarePlayFragmet;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionAnswerListFragment;
import cn.com.telnevan.i.login.LogoutUtils;
import cn.com.telnevan.i.okhttp.ServerOriginInterceptor;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.FileUtils;
import stubserver.AuthRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47 study tab, J48 classes in progress, J49 sub-classes, J50 class home, J51 courseware list, J60 finished
 *  classes and scores, J61 class documents. */
public class StudyTest extends AppTestBase {
    /**
     * Title of class 3001 exactly as the server sends it; the tests find rows by this text, so it
     * must match character for character.
     */
    private static final String JAVA = "Java 程序设计（2026 春）";
    /**
     * Null until startApp or loggedInStudyTab runs; study(), resume() and infoForm() dereference
     * it.
     */
    private MainActivity main;

    @Test
    public void studyTabAsksToLogInAndShowsTheClassesOnceLoggedIn() {
        // Logged out, the study tab holds LoginOrRegisterFragment, and its button starts
        // LoginOrRegisterActivity.
        main = startApp();
        View tab = studyTab();
        assertNotNull(study().findChildFragment(LoginOrRegisterFragment.class));
        assertTrue(texts(tab).contains("登录后查看您的课程"));
        tap(tab, "登录 / 注册");
        next(main, LoginOrRegisterActivity.class);

        // Logs in directly rather than through that activity; the following resume() fires
        // onResume, which makes the tab re-check the session and swap in StudyCenterFragment.
        login("student", "abc123");
        resume();
        assertNotNull(study().findChildFragment(StudyCenterFragment.class));
        waitFor(() -> texts(tab).contains(JAVA));
        assertTrue(texts(tab).contains("会计从业资格项目班\n结课时间：2030-12-31"));
        assertFalse(texts(tab).contains("计算机应用基础")); // finished classes are not in progress

        // Logout completes asynchronously, so the test waits until the server no longer counts
        // user 1 online before resuming, otherwise the tab could still see the old session.
        new LogoutUtils().logout(() -> { });
        waitFor(() -> !AuthRoutes.online(server, 1));
        resume();
        assertNotNull(study().findChildFragment(LoginOrRegisterFragment.class));
        assertNull(study().findChildFragment(StudyCenterFragment.class));
        assertTrue(texts(tab).contains("登录后查看您的课程"));
    }

    @Test
    public void aClassAskingForUserInfoOpensAfterTheFormIsSent() throws Exception {
        // Tapping class 3001 opens the form rather than the class home because the class lists
        // user 1 in infoRequired.
        View tab = loggedInStudyTab();
        tap(tab, JAVA);
        WebViewActivity web = infoForm();
        sendInfoForm(web, "11010119900101123X");
        // The activity finishes itself only after the bridge receives an accepted answer page.
        waitFor(web::isFinishing);

        MyClassActivity home = next(main, MyClassActivity.class);
        assertEquals("3001", home.classId);
        // An accepted form both stores the ID card on user 1 and drops user 1 from the class's
        // infoRequired list.
        assertEquals("11010119900101123X", server.find("users", "Id", 1).getString("IDCard"));
        assertFalse(server.find("studyClasses", "clazzId", 3001).getJSONArray("infoRequired").contains(1));
        resume(); // back on the list, which reloads: the class now opens directly
        waitFor(() -> texts(tab).contains(JAVA));
        tap(tab, JAVA);
        assertEquals("3001", next(main, MyClassActivity.class).classId);
    }

    @Test
    public void aRejectedUserInfoFormStaysOpenAndMayBeSkippedWhenTheClassAllowsIt() throws Exception {
        tap(loggedInStudyTab(), JAVA);
        WebViewActivity web = infoForm();
        // The server rejects "123", so the answer page leaves the form open and the user's IDCard
        // stays null.
        sendInfoForm(web, "123");
        idle();
        assertFalse(web.isFinishing());
        assertNull(server.find("users", "Id", 1).getString("IDCard"));

        ((Toolbar) web.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_jump, 0);
        // The jump action is offered because the form intent carried jump=true; it closes the form
        // and opens the class home, while infoRequired still lists user 1.
        idle();
        assertTrue(web.isFinishing());
        assertEquals("3001", next(main, MyClassActivity.class).classId);
        assertTrue(server.find("studyClasses", "clazzId", 3001).getJSONArray("infoRequired").contains(1));
    }

    @Test
    public void aProjectClassListsItsSubjectsWhichOpenTheirClassHome() {
        View tab = loggedInStudyTab();
        // A project class opens a sub-class list instead of a class home.
        tap(tab, "会计从业资格项目班");
        SubClassListActivity subs = next(main, SubClassListActivity.class);
        View root = subs.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("共有 2 门课"));
        assertTrue(texts(root).contains("会计基础\n结课时间：2030-12-31"));
        tap(root, "财经法规与职业道德");
        MyClassActivity home = next(subs, MyClassActivity.class);
        assertEquals("3004", home.classId);
        // Subject 3004 has two plugins, hence two tabs.
        assertEquals(2, tabTitles(home).size());
    }

    @Test
    public void classHomeHasOneTabPerPluginAndTellsItsPagesTheClass() {
        // Adds a plugin with code "notes"; the loop below shows it gets a fifth tab backed by
        // EmptyFragment.
        server.find("studyClasses", "clazzId", 3001).getJSONArray("plugins")
                .add(JSONObject.parseObject("{\"code\":\"notes\",\"name\":\"学习笔记\",\"authority\":\"READ\"}"));
        MyClassActivity home = javaClassHome();
        assertEquals(JAVA, ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("课件学习", "在线考试", "答疑室", "课程资料", "学习笔记"), tabTitles(home));
        Class<?>[] types = {CoursewarePlayFragmet.class, ExamListFragment.class, QuestionAnswerListFragment.class,
                DocumentFragment.class, EmptyFragment.class};
        // Each tab is selected before its page is fetched, so the pager has created that fragment
        // before page() looks up its tag.
        for (int i = 0; i < types.length; i++) {
            selectTab(home, i);
            assertEquals(types[i], page(home, i).getClass());
        }
        assertTrue(texts(page(home, 4).getView()).contains("暂无内容"));
        // These ids come from the class record; studentId is also written to EduSharedPreferences
        // under "studentId".
        assertEquals("501", home.classGradeId);
        assertEquals("601", home.CourseID);
        assertEquals("S3001-1", home.studentId);
        assertEquals("S3001-1", EduSharedPreferences.getValue("studentId"));
    }

    @Test
    public void coursewareListShowsProgressAndHandsTheCoursewareToThePlayer() {
        MyClassActivity home = javaClassHome();
        View page = page(home, 0).getView();
        waitFor(() -> texts(page).contains("第一章 Java 概述"));
        String shown = texts(page);
        assertTrue(shown.contains("视频课件\n第一章 Java 概述\n讲师：\n李老师\n已学时长：\n10分钟\n学习进度：\n50%"));
        assertTrue(shown.contains("文档课件\n第二章 基本语法（三分屏）"));
        // lastRequest is static, so it is cleared first; otherwise a request left by an earlier
        // test could satisfy the checks below.
        StartPlayerUtils.lastRequest = null;
        listRow(page, "第一章 Java 概述").findViewById(R.id.button_start_study).performClick();
        StartPlayerUtils play = StartPlayerUtils.lastRequest;
        assertNotNull(play.chapter);
        // "Start study" plays online (cacheMode false) with downloading allowed and the video path
        // from FileUtils; the cache button below sends the same chapter with cacheMode true.
        assertFalse(play.cacheMode);
        assertTrue(play.downLoad);
        assertEquals(FileUtils.getVideoPath(), play.videoPath);
        listRow(page, "第一章 Java 概述").findViewById(R.id.button_cache).performClick();
        assertTrue(StartPlayerUtils.lastRequest.cacheMode);
        assertNotNull(StartPlayerUtils.lastRequest.chapter);
        ((RecyclerView) page.findViewById(R.id.recycle_view)).scrollToPosition(2);
        // RecyclerView binds only rows in view, so the third row (the live class) has text only
        // after scrolling to it and letting layout run.
        idle();
        assertTrue(texts(page).contains("直播课\nJava 直播答疑"));

        // The offline button starts DownloadManagerActivity and passes the class id as "class_id".
        page.findViewById(R.id.button_courseware_play_off_line).performClick();
        Intent offline = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("3001", offline.getStringExtra("class_id"));
    }

    @Test
    public void finishedClassesShowScoresSubjectsAndTheScoreSheet() {
        View tab = loggedInStudyTab();
        // "已学课程" replaces the study-center child of MyStudyFragment with FinishClassFragment.
        tap(tab, "已学课程");
        FinishClassFragment finished = study().findChildFragment(FinishClassFragment.class);
        View list = finished.getView();
        waitFor(() -> texts(list).contains("计算机应用基础（2025 秋）"));
        assertTrue(texts(list).contains("计算机应用基础（2025 秋）\n结课时间：2026-01-31\n得分：87.00"));
        assertFalse(texts(list).contains(JAVA));

        // The arrow on a project row expands its subjects inline, each with its own score.
        listRow(list, "英语四级冲刺项目（2025）").findViewById(R.id.allow_image).performClick();
        waitFor(() -> texts(list).contains("四级听力"));
        assertTrue(texts(list).contains("四级听力\n结课时间：2026-01-31\n得分：76.00"));
        // Tapping the project row itself finds no score rules, so it only shows a toast and opens
        // no score sheet.
        tap(list, "英语四级冲刺项目（2025）");
        assertEquals("该课程下没有计分规则！", ShadowToast.getTextOfLatestToast());

        // A plain class opens the score sheet; tapping an item there expands its rule details.
        tap(list, "计算机应用基础（2025 秋）");
        FinishClassScoreFragment score = study().findChildFragment(FinishClassScoreFragment.class);
        View sheet = score.getView();
        waitFor(() -> texts(sheet).contains("期末考试"));
        assertTrue(texts(sheet).contains("总分 ：87.00"));
        assertTrue(texts(sheet).contains("期末考试\n得分：87.00\n满分 ：100\n权重：100.0"));
        tap(sheet, "期末考试");
        waitFor(() -> texts(sheet).contains("期末卷面"));
        assertTrue(texts(sheet).contains("计分规则 ：线下期末考试"));
        // A rule row shows raw score over full marks, the weight, then the weighted score:
        // 87.0/100.0 at weight 100.0 gives 87.00.
        assertTrue(texts(sheet).contains("期末卷面\n87.0/100.0\n100.0\n87.00"));
    }

    @Test
    public void classDocumentsOpenFoldersDownloadOpenAndShareFiles() throws Exception {
        MyClassActivity home = javaClassHome();
        // Tab 3 is the course documents page, per the tab order checked in the class-home test.
        selectTab(home, 3);
        View page = page(home, 3).getView();
        waitFor(() -> texts(page).contains("第一章 资料"));
        // Folder rows show their item count; file rows show their size in KB.
        assertTrue(texts(page).contains("第一章 资料\n2个资料"));
        assertTrue(texts(page).contains("课程大纲.doc\n50.0KB"));

        tap(page, "第一章 资料");
        DocumentActivity folder = next(home, DocumentActivity.class);
        View files = folder.getWindow().getDecorView();
        waitFor(() -> texts(files).contains("Java 编程规范.pdf"));
        assertTrue(texts(files).contains("第一章习题答案.txt\n2.0KB"));

        tap(files, "Java 编程规范.pdf");
        PreviewActivity preview = next(folder, PreviewActivity.class);
        View root = preview.getWindow().getDecorView();
        assertTrue(texts(root).contains("Java 编程规范.pdf\n200.0KB\n下载"));
        // Sharing before the file is downloaded only shows a toast.
        share(preview);
        assertEquals("请先下载", ShadowToast.getTextOfLatestToast());

        // Storage permission is granted before the download is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.button_download.performClick();
        // The download runs asynchronously; the button text turning to "打开" marks completion.
        waitFor(() -> "打开".contentEquals(preview.button_download.getText()));
        File file = downloaded();
        // 204800 bytes is 200 × 1024, matching the "200.0KB" shown on the preview.
        assertEquals(204800, file.length());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("stand-in file Java 编程规范.pdf"));

        // Once downloaded, share starts a chooser wrapping ACTION_SEND with a stream Uri, and the
        // same button now opens the file with ACTION_VIEW and the PDF type.
        share(preview);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        preview.button_download.performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void aStudentWithoutClassesIsSentToChooseCoursesAndHasNoFinishedClasses() {
        // Takes user 1 off every class's student list. Classes without a students array are
        // skipped. Integer.valueOf makes this List.remove(Object); a plain int would call
        // remove(int) and drop whatever sits at index 1.
        for (Object c : server.table("studyClasses")) {
            JSONArray students = ((JSONObject) c).getJSONArray("students");
            if (students != null) {
                students.remove(Integer.valueOf(1));
            }
        }
        View tab = loggedInStudyTab();
        waitFor(() -> texts(tab).contains("您还没有在学的课程哦~"));
        tap(tab, "已学课程");
        View list = study().findChildFragment(FinishClassFragment.class).getView();
        waitFor(() -> texts(list).contains("暂无数据"));
        // Both the empty-state text and an adapter count of zero are checked, so a hidden list
        // holding rows would not pass.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_finish_class)).getAdapter().getItemCount());

        // pop returns to the study center, where the "去选课" button lives.
        study().findChildFragment(FinishClassFragment.class).pop();
        idle();
        tap(tab, "去选课");
        // Tab index 1 is the course tab.
        assertEquals(1, main.getCurrentTab());
        // the course tab loads now: let its answers land before the activity closes
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void aClassWithoutCoursewareOrDocumentsShowsEmptyPages() {
        // Subject 3004 has neither courseware nor documents, so both of its pages must show their
        // empty state.
        View tab = loggedInStudyTab();
        tap(tab, "会计从业资格项目班");
        SubClassListActivity subs = next(main, SubClassListActivity.class);
        waitFor(() -> texts(subs.getWindow().getDecorView()).contains("财经法规与职业道德"));
        tap(subs.getWindow().getDecorView(), "财经法规与职业道德");
        MyClassActivity home = next(subs, MyClassActivity.class);
        View cws = page(home, 0).getView();
        waitFor(() -> texts(cws).contains("暂无数据"));
        // With only two tabs, index 1 is the documents page here, not the exam list.
        selectTab(home, 1);
        View docs = page(home, 1).getView();
        waitFor(() -> texts(docs).contains("暂无资料"));
    }

    @Test
    public void anExpiredClassOrSubjectIsRefusedWithTheServersMessage() {
        // infoRequired is emptied so the tap reaches the expiry check instead of the user-info
        // form; both classes then get an expireTime in the past.
        server.find("studyClasses", "clazzId", 3001).put("infoRequired", new JSONArray());
        server.find("studyClasses", "clazzId", 3001).put("expireTime", "2020-01-31");
        server.find("studyClasses", "clazzId", 3004).put("expireTime", "2020-01-31");
        View tab = loggedInStudyTab();
        tap(tab, JAVA);
        // The refusal shows the server's message as a toast and starts no activity.
        assertEquals("班级已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clears the first toast so the second assertion cannot pass on it.
        ShadowToast.reset();
        tap(tab, "会计从业资格项目班");
        SubClassListActivity subs = next(main, SubClassListActivity.class);
        waitFor(() -> texts(subs.getWindow().getDecorView()).contains("财经法规与职业道德"));
        tap(subs.getWindow().getDecorView(), "财经法规与职业道德");
        assertEquals("班级已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(subs).getNextStartedActivity());
    }

    // ---- helpers

    private MyStudyFragment study() {
        // findFragmentByTag returns null until the study tab has been shown, so callers go through
        // studyTab first.
        return (MyStudyFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    private View studyTab() {
        // Clicking the bottom tab attaches the study fragment; idle() runs the pending transaction
        // so getView() is not null.
        main.findViewById(R.id.tab_study).performClick();
        idle();
        return study().getView();
    }

    /** The student, logged in, on the study tab with the class list loaded. */
    private View loggedInStudyTab() {
        // Logging in before startApp means the app starts with a session.
        login("student", "abc123");
        main = startApp();
        View tab = studyTab();
        // Ends when either a loaded class row or the empty-list message appears, covering tests
        // with classes and the one that removed them.
        waitFor(() -> texts(tab).contains("得分") || texts(tab).contains("您还没有在学的课程哦~"));
        return tab;
    }

    /** The home of class 3001 for a student who filled in the user-info form before. */
    private MyClassActivity javaClassHome() {
        // Without infoRequired the tap leads straight to the class home.
        server.find("studyClasses", "clazzId", 3001).put("infoRequired", new JSONArray());
        tap(loggedInStudyTab(), JAVA);
        return next(main, MyClassActivity.class);
    }

    /** The user-info form the tapped class asks for, opened in the app's web view. */
    private WebViewActivity infoForm() {
        // Robolectric records the started intent without launching it, so the form activity is
        // started by hand from that intent.
        Intent form = shadowOf(main).getNextStartedActivity();
        String url = form.getStringExtra("url");
        assertEquals("https://api.studyhub.example/lms/home/my/userinfo/clzz/base/form/3001", url);
        // Existing comment covers the jump flag; the WebView's last loaded URL must equal the
        // intent's url.
        assertTrue(form.getBooleanExtra("jump", false)); // the class does not insist on the form
        WebViewActivity web = start(WebViewActivity.class, form);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        return web;
    }

    /** What the page does: posts the form with the session cookie the app handed the web view, and the app's
     *  script passes the answer page to its java_obj bridge. */
    private static void sendInfoForm(WebViewActivity web, String idCard) throws Exception {
        WebView view = web.findViewById(R.id.webview);
        String url = shadowOf(view).getLastLoadedUrl();
        // The form URL is mapped to the stub server by ServerOriginInterceptor.rewrite; resolving
        // "../success" against a path ending in /base/form/3001 gives /base/success. The call runs
        // synchronously with the web view's session cookie.
        String page = new OkHttpClient().newCall(new Request.Builder()
                .url(ServerOriginInterceptor.rewrite(okhttp3.HttpUrl.parse(url)).resolve("../success"))
                .header("Cookie", CookieManager.getInstance().getCookie(url))
                .post(new FormBody.Builder().add("clazzId", "3001").add("realName", "张三")
                        .add("mobile", "13800000001").add("idCard", idCard).build())
                .build()).execute().body().string();
        ((WebViewActivity.InJavaScriptLocalObj) shadowOf(view).getJavascriptInterface("java_obj")).showSource(page);
    }

    /**
     * Tab texts in display order, used to compare against expected plugin names.
     */
    private static List<String> tabTitles(MyClassActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static void selectTab(MyClassActivity home, int i) {
        ((TabLayout) home.findViewById(R.id.tab)).getTabAt(i).select();
        idle();
    }

    /** The fragment of the class home's i-th tab. */
    private static Fragment page(MyClassActivity home, int i) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
        // yet created is not found and fails the assertion.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
        assertNotNull("no page " + i, f);
        return f;
    }

    private void resume() {
        // Pausing then resuming fires onResume as returning to the activity would, which is what
        // makes the study tab re-check login and reload its list.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(main);
        i.callActivityOnResume(main);
        idle();
    }

    private static void share(PreviewActivity preview) {
        // Sharing is a toolbar menu item; idle() lets its toast or started intent land before
        // assertions.
        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        idle();
    }

    private static File downloaded() {
        // Exactly one file is expected in the download directory, so the check relies on that
        // directory starting empty in each test.
        File dir = new File(cn.com.telnevan.i.document.StorageUtils.getDownLoadDir());
        File[] files = dir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }
}
