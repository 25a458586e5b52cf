/*
 * Walks a student through a class's exams under Robolectric. openExamTab reaches the exam tab as a
 * user would, and startExam and paper open a paper and dismiss the first-run guide. Tests then act
 * either on native views (the answer-sheet popup, the timer, the dialogs) or directly on the paper
 * activity's JavaScript interface, calling it as the page's script would. Outcomes are checked in
 * the test server's userExams row (through attempt and answers) and in the HTML the WebView last
 * loaded. Time is moved forward with tick, which advances the main looper clock, so the countdown
 * and the auto-submit run without real waiting.
 */
package cn.com.telnevan.i.exam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.dao.ExamResultDetailDaoImpl;
import cn.com.telnevan.i.exam_gk.ExamFinishedActivity;
import cn.com.telnevan.i.exam_gk.ExamPaperActivity;
import cn.com.telnevan.i.exam_gk.ExamRecordActivity;
import cn.com.telnevan.i.exam_gk.ExamResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J62-J65 the exams of a class (exam_gk module); J66, the legacy activity/exam module, has no way in (see report). */
public class ExamTest extends AppTestBase {
    /**
     * Title of seeded paper 4001 in class 3001, used to find its row.
     */
    private static final String EXAM = "第一章 单元测验";

    // J62 -----------------------------------------------------------------------------------------------------

    @Test
    public void theExamTabListsTheClassPapersWithTimesTaken() {
        MyClassActivity cls = openExamTab();
        View row = item(cls.getWindow().getDecorView(), EXAM);
        // The row must show one as the number of times taken, which is the single seeded attempt.
        assertTrue(texts(cls.getWindow().getDecorView()).contains("单元测验\n" + EXAM + "\n已考次数：\n1\n考试记录\n开始考试"));
        assertTrue(row.findViewById(R.id.button_start_exam).isShown());
        assertTrue(row.findViewById(R.id.button_exam_record).isShown());
    }

    @Test
    public void aStartTheServerRefusesIsShownAndOpensNoPaper() {
        MyClassActivity cls = openExamTab();
        server.find("examPapers", "examId", 4001).put("maxTimes", 1); // the teacher allows one try, already used
        item(cls.getWindow().getDecorView(), EXAM).findViewById(R.id.button_start_exam).performClick();
        waitFor(() -> "考试次数已用完（共 1 次）".equals(ShadowToast.getTextOfLatestToast()));
        // The refused start opens no paper.
        assertNull(shadowOf(cls).getNextStartedActivity());
        // No attempt row is added; the seeded one is still the only one.
        assertEquals(1, server.table("userExams").size());
    }

    // J63 -----------------------------------------------------------------------------------------------------

    @Test
    public void takingAnExamLoadsThePaperCountsDownAndSavesEachAnswer() throws Exception {
        ExamPaperActivity paper = startExam(openExamTab());
        // Starting a paper creates an unsubmitted attempt on the server.
        JSONObject attempt = attempt();
        assertFalse(attempt.getBooleanValue("submitted"));
        assertEquals("第一章 单元测验", ((Toolbar) paper.findViewById(R.id.toolbar)).getTitle());
        assertTrue(shown(paper).contains("Java 源文件的扩展名是？"));
        // Asset URLs are pulled out of the loaded HTML; opening each one through the asset manager
        // throws if the file is not in the app.
        Matcher asset = Pattern.compile("file:///android_asset/([^\"]+)").matcher(shown(paper));
        for (int i = 0; i < 3; i++) { // the page's script, its styles and jQuery are in the app
            assertTrue(asset.find());
            paper.getAssets().open(asset.group(1)).close();
        }
        TextView timer = paper.findViewById(R.id.tv_exam_timer);
        tick(2);
        // The timer counts down from 30:00; after two one-second ticks it must read 29:4x or
        // 29:5x, which leaves room for start-up time.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("29:[45]\\d"));

        ExamPaperActivity page = js(paper);
        // Before any save, the page gets null for the question.
        assertNull(page.getUserAnswer("9001"));
        page.SaveItem("9001", "19001", "A");
        // Tapping cell 3 moves the page to question 9003.
        cell(sheet(paper), "3.").performClick();
        assertTrue(shown(paper).contains("下列哪些是合法的标识符？"));
        page.SaveItem("9003", "19003", "ACD"); // moving on saves the previous answer
        // The server write is asynchronous.
        waitFor(() -> answers().containsKey("9001"));
        assertEquals("A", answers().getJSONObject("9001").getString("answer"));
        // The right answer to 9001 scores 10.
        assertEquals(10, answers().getJSONObject("9001").getIntValue("score"));

        View sheet = sheet(paper);
        // Questions 1 and 3 have the answered colour and 2 the unanswered one, although 3 has not
        // reached the server yet; so the colours follow local saves.
        assertEquals(0xFF3F9CFB, color(cell(sheet, "1.")));
        assertEquals(0xFF3F9CFB, color(cell(sheet, "3.")));
        assertEquals(0xFFEEEEEE, color(cell(sheet, "2.")));
        cell(sheet, "(2)").performClick(); // a part of the material question shows under its stem
        // Part (2) loads into the sub-question WebView, while the main view keeps the material
        // stem.
        assertTrue(shadowOf((WebView) paper.findViewById(R.id.wv_sub_ontent)).getLastLoadDataWithBaseURL().data
                .contains("说明 b 的值及计算过程。"));
        assertTrue(shown(paper).contains("阅读代码"));
    }

    @Test
    public void aPhotoAnswerIsPickedCompressedUploadedAndSavedWithTheAnswer() throws Exception {
        ExamPaperActivity paper = startExam(openExamTab());
        // Question 5 takes a photo answer.
        cell(sheet(paper), "5.").performClick();
        assertTrue(shown(paper).contains("添加照片"));
        ExamPaperActivity page = js(paper);
        // The id passed is the page's painter button; the call opens a dialog for choosing the
        // photo source.
        page.enterPainterApp("btn_open_painter");
        android.support.v7.app.AlertDialog choose = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 1, 1); // 相册
        Intent pick = shadowOf(paper).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // pickPhoto answers the picker intent with the named image.
        pickPhoto(paper, pick, "answer.png");
        WebView wv = paper.findViewById(R.id.wv_exam_content);
        // When the upload ends, the activity calls back into the page by loading a javascript: URL
        // whose first argument is the question id.
        waitFor(() -> String.valueOf(shadowOf(wv).getLastLoadedUrl()).startsWith("javascript:__uploadedCallBack('9005'"));
        // Worked example: splitting "javascript:__uploadedCallBack('9005','x',…" on quotes gives
        // "javascript:__uploadedCallBack(", "9005", ",", "x", so index 3 is the second quoted
        // argument, the folder the file went to.
        String tmp = shadowOf(wv).getLastLoadedUrl().split("'")[3];
        // The answer kept on the phone points to a file under that folder.
        assertTrue(JSONObject.parseObject(page.getUserAnswer("9005")).getString("file").startsWith(tmp + "/"));

        page.SaveItem("9005", "19005", "JDK 含开发工具");
        // Saving 9001 afterwards moves on, which sends 9005 with both its text and its file.
        page.SaveItem("9001", "19001", "A");
        waitFor(() -> answers().containsKey("9005"));
        assertTrue(answers().getJSONObject("9005").getString("file").startsWith(tmp + "/"));
        assertEquals("JDK 含开发工具", answers().getJSONObject("9005").getString("answer"));
    }

    @Test
    public void aSaveTheServerRefusesIsShownAndTheAnswerKeptOnThePhone() {
        ExamPaperActivity paper = startExam(openExamTab());
        attempt().put("submitted", true); // handed in from another device meanwhile
        // The second save is what sends the first, so only 9001 reaches the refusing server.
        js(paper).SaveItem("9001", "19001", "A");
        js(paper).SaveItem("9002", "19002", "C");
        waitFor(() -> "试卷已提交，不能再作答".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was stored on the server.
        assertTrue(answers().isEmpty());
        // The refused answer stays in the local database under this attempt's id.
        List<ExamResultDetail> kept = new ExamResultDetailDaoImpl(paper).listAnswerByUserExamId(attempt().getString("Id"), false);
        assertEquals(1, kept.size());
        assertEquals(9001, kept.get(0).getQuestionId());
        assertEquals("A", kept.get(0).getAnswer());
    }

    // J64 -----------------------------------------------------------------------------------------------------

    @Test
    public void submittingGradesRightWrongAndPartlyRightAnswersAndShowsTheScore() {
        ExamPaperActivity paper = startExam(openExamTab());
        ExamPaperActivity page = js(paper);
        page.SaveItem("9001", "19001", "A");   // right
        page.SaveItem("9002", "19002", "B");   // wrong
        page.SaveItem("9003", "19003", "AC");  // multiple choice, partly right
        page.SaveItem("9007", "19007", "C");   // right, part of the material question
        // Submitting starts from the answer sheet.
        sheet(paper).findViewById(R.id.button_submit_exam).performClick();
        // Four questions were answered, and the dialog counts three unanswered.
        assertTrue(dialogText(paper).contains("还有3道题目未作答，确认交卷？"));
        dialogAction(paper, Dialog.ACTION_POSITIVE);
        // Waits for the finished screen to be started, which marks the submission as done.
        waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);

        JSONObject attempt = attempt();
        assertTrue(attempt.getBooleanValue("submitted"));
        assertEquals(20, attempt.getIntValue("score")); // a client-judged paper: the total the app computed
        // Worked example: 10 for 9001, 0 for 9002 and 9003, and 10 for 9007 add up to the 20
        // above.
        assertEquals(true, answers().getJSONObject("9001").getBoolean("right"));
        assertEquals(false, answers().getJSONObject("9002").getBoolean("right"));
        assertEquals(false, answers().getJSONObject("9003").getBoolean("right"));
        // A partly right multiple choice scores 0: no partial credit is given.
        assertEquals(0, answers().getJSONObject("9003").getIntValue("score"));
        assertEquals(10, answers().getJSONObject("9007").getIntValue("score"));

        ExamFinishedActivity done = next(paper, ExamFinishedActivity.class);
        // The finished screen shows the same total.
        waitFor(() -> "20".equals(((TextView) done.findViewById(R.id.tv_exam_finished)).getText().toString()));
        done.findViewById(R.id.bn_view_result).performClick();
        ExamResultActivity result = next(done, ExamResultActivity.class);
        resultShown(result);

        done.findViewById(R.id.bn_exam_back).performClick();
        // The back button closes the finished screen.
        assertTrue(done.isFinishing());
    }

    @Test
    public void whenTimeRunsOutThePaperIsSubmittedWithTheLastAnswer() {
        server.find("examPapers", "examId", 4001).put("limitTime", 1); // a one-minute paper
        ExamPaperActivity paper = startExam(openExamTab());
        js(paper).SaveItem("9001", "19001", "A");
        TextView timer = paper.findViewById(R.id.tv_exam_timer);
        // Ticks one second at a time, for at most a minute, and stops as soon as the timer reads
        // 0:03, the moment the warning toast must appear.
        for (int i = 0; i < 60 && !"0:03".equals(timer.getText().toString()); i++) {
            tick(1);
        }
        assertEquals("0:03", timer.getText().toString());
        assertEquals("考试时间已到，将自动提交试卷", ShadowToast.getTextOfLatestToast());
        // The warning comes before the submit itself.
        assertFalse(attempt().getBooleanValue("submitted"));
        // Three more seconds reach zero and set off the submit.
        tick(3);
        waitFor(() -> shadowOf(paper).peekNextStartedActivity() != null);
        assertTrue(attempt().getBooleanValue("submitted"));
        // The answer saved but not yet sent goes in with the submission.
        assertEquals("A", answers().getJSONObject("9001").getString("answer"));
        ExamFinishedActivity done = next(paper, ExamFinishedActivity.class);
        // Only 9001 was answered, worth 10.
        waitFor(() -> "10".equals(((TextView) done.findViewById(R.id.tv_exam_finished)).getText().toString()));
    }

    // J65 -----------------------------------------------------------------------------------------------------

    @Test
    public void recordsContinueAnOpenAttemptAndShowASubmittedResult() {
        // fastjson's ordered constructor keeps keys in insertion order.
        JSONObject open = new JSONObject(true);
        open.put("Id", 2);
        open.put("examId", 4001);
        open.put("userId", 1);
        // Begun a minute ago, well inside the time limit, so the attempt can still be continued.
        open.put("beginTime", System.currentTimeMillis() - 60_000);
        open.put("submitted", false);
        JSONObject saved = new JSONObject(true);
        // The saved answer carries its score and right flag, the way the server stores them.
        saved.put("9002", JSONObject.parseObject("{\"answer\":\"C\",\"psqId\":\"19002\",\"file\":\"\",\"score\":10,\"right\":true}"));
        open.put("answers", saved);
        server.table("userExams").add(open);

        MyClassActivity cls = openExamTab();
        item(cls.getWindow().getDecorView(), EXAM).findViewById(R.id.button_exam_record).performClick();
        waitFor(() -> shadowOf(cls).peekNextStartedActivity() != null);
        ExamRecordActivity records = next(cls, ExamRecordActivity.class);
        View list = records.findViewById(R.id.recyclerView);
        // The list loads asynchronously; this label marks the open attempt.
        waitFor(() -> texts(list).contains("未交卷"));
        // The seeded submitted attempt shows its score.
        assertTrue(texts(list), texts(list).contains("得分：30.0"));

        item(list, "未交卷").findViewById(R.id.button_start_exam).performClick();
        ExamPaperActivity paper = paper(next(records, ExamPaperActivity.class));
        assertTrue(shown(paper).contains("下列哪个不是 Java 的基本类型？")); // goes on at the last answered question
        // The page gets only the answer and file of the saved entry; psqId, score and right are
        // left out.
        assertEquals("{\"answer\":\"C\",\"file\":\"\"}", js(paper).getUserAnswer("9002"));
        // The restored answer colours cell 2 as answered.
        assertEquals(0xFF3F9CFB, color(cell(sheet(paper), "2.")));

        // The result button sits on the row of the submitted attempt.
        item(list, "得分：30.0").findViewById(R.id.bn_view_result).performClick();
        ExamResultActivity result = next(records, ExamResultActivity.class);
        resultShown(result);
        // In that attempt 9002 was answered B and marked wrong, and the right flag comes as a
        // string.
        assertEquals("{\"answer\":\"B\",\"right\":\"false\",\"file\":\"\"}", result.getUserAnswer("9002"));
        // The key for 9002 is C.
        assertTrue(result.getQuestionAnswer("9002").contains("\"answer\":\"C\""));
        result.findViewById(R.id.menu_nav).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In the result sheet, cell 1 has the right colour and cell 2 the wrong colour, and the
        // submit button is gone.
        assertEquals(0xFF4CAF50, color(cell(sheet, "1.")));
        assertEquals(0xFFF44336, color(cell(sheet, "2.")));
        assertEquals(View.GONE, sheet.findViewById(R.id.button_submit_exam).getVisibility());
    }

    // helpers ---------------------------------------------------------------------------------------------------

    /** Logs in, opens study tab → class 3001 → the exam tab, as a user does; returns the class home. */
    private MyClassActivity openExamTab() {
        server.find("studyClasses", "clazzId", 3001).remove("infoRequired"); // the student's class info is filled in
        login("student", "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        // The study list loads asynchronously.
        waitFor(() -> item(main.getWindow().getDecorView(), "Java 程序设计") != null);
        item(main.getWindow().getDecorView(), "Java 程序设计").performClick();
        idle();
        MyClassActivity cls = next(main, MyClassActivity.class);
        ViewPager pager = cls.findViewById(R.id.viewPager);
        // The exam tab must be page 1; checking its title makes a reordered pager fail here rather
        // than later.
        assertEquals("在线考试", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        idle();
        // Waits until the paper's row is on screen.
        waitFor(() -> item(cls.getWindow().getDecorView(), EXAM) != null);
        return cls;
    }

    /** "开始考试", then the first-exam guide, until the first question shows. */
    private ExamPaperActivity startExam(MyClassActivity cls) {
        item(cls.getWindow().getDecorView(), EXAM).findViewById(R.id.button_start_exam).performClick();
        // The paper is launched asynchronously after the click, so the test waits for it.
        waitFor(() -> shadowOf(cls).peekNextStartedActivity() != null);
        return paper(next(cls, ExamPaperActivity.class));
    }

    private ExamPaperActivity paper(ExamPaperActivity paper) {
        // One second gives the first-run guide time to appear.
        tick(1);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The guide may be missing or already closed, and then this step is skipped.
        if (guide != null && guide.isShowing()) {
            assertTrue(texts(guide.getContentView()).contains("左右滑动切换题目"));
            // This image closes the guide.
            guide.getContentView().findViewById(R.id.popup_image3).performClick();
        }
        // Returns only once the first question's HTML has been loaded.
        waitFor(() -> shadowOf((WebView) paper.findViewById(R.id.wv_exam_content)).getLastLoadDataWithBaseURL() != null);
        return paper;
    }

    /** The result screen asks for the result, the paper, the key and the answers one after another. */
    private static void resultShown(ExamResultActivity result) {
        WebView wv = result.findViewById(R.id.wv_exam_content);
        // Up to three waits, each swallowing its timeout, because the result screen makes several
        // requests one after another; if all three fail, the assertion below reports it.
        for (int i = 0; i < 3 && shadowOf(wv).getLastLoadDataWithBaseURL() == null; i++) {
            try {
                waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
            } catch (AssertionError slow) {
                // a busy machine
            }
        }
        assertTrue(shown(result).contains("Java 源文件的扩展名是？"));
    }

    /** The object the paper's script talks to (window.__ExamIns). */
    private static ExamPaperActivity js(ExamPaperActivity paper) {
        // The activity registers itself under this name, so the interface object can be cast back
        // to it.
        return (ExamPaperActivity) shadowOf((WebView) paper.findViewById(R.id.wv_exam_content)).getJavascriptInterface("__ExamIns");
    }

    private static String shown(Activity a) {
        // Throws a NullPointerException if nothing has been loaded yet, so callers wait first.
        return shadowOf((WebView) a.findViewById(R.id.wv_exam_content)).getLastLoadDataWithBaseURL().data;
    }

    /** Opens the answer sheet from the toolbar. */
    private static View sheet(Activity a) {
        // Each call opens the popup again and returns the content of the latest popup.
        a.findViewById(R.id.menu_nav).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The answer-sheet cell with the label. */
    private static View cell(View sheet, String label) {
        // Each grid's adapter is asked for every position with no view to reuse, so cells that are
        // not laid out are found too; labels look like "1." for questions and "(2)" for parts.
        List<GridView> grids = new ArrayList<>();
        grids(sheet, grids);
        for (GridView g : grids) {
            for (int i = 0; i < g.getAdapter().getCount(); i++) {
                TextView v = (TextView) g.getAdapter().getView(i, null, g);
                if (label.equals(v.getText().toString().trim())) {
                    return v;
                }
            }
        }
        throw new AssertionError("no cell " + label);
    }

    private static void grids(View v, List<GridView> out) {
        // Collects GridViews depth first and does not search inside a GridView.
        if (v instanceof GridView) {
            out.add((GridView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                grids(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static int color(View v) {
        // A cell's background must be a plain colour drawable, or the cast throws.
        return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
    }

    private static DialogFragment dialog(ExamPaperActivity a) {
        // Returns the first DialogFragment among the activity's fragments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static String dialogText(ExamPaperActivity a) {
        // Idling first lets the dialog fragment attach before its text is read.
        idle();
        return texts(dialog(a).getDialog().getWindow().getDecorView());
    }

    private static void dialogAction(ExamPaperActivity a, int action) {
        dialog(a).getDialog().findViewById(action).performClick();
        idle();
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Advances the main looper clock a second at a time, running whatever the timer has
            // posted for each second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Student 1's newest attempt at paper 4001, as the server holds it. */
    private JSONObject attempt() {
        // Keeps the last matching row in table order, and returns null if the student has no
        // attempt at 4001.
        JSONObject last = null;
        for (Object o : server.table("userExams")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("examId") == 4001 && a.getIntValue("userId") == 1) {
                last = a;
            }
        }
        return last;
    }

    private JSONObject answers() {
        // Throws a NullPointerException when there is no attempt.
        return attempt().getJSONObject("answers");
    }

    /**
     * Returns the whole RecyclerView row whose text contains the string, so callers can find
     * buttons inside it. The search goes into every group, the RecyclerView's own children
     * included after the row check, and returns null if nothing matches.
     */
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
}
