/*
 * Exercises a class's question-and-answer room as student and as teacher. It covers the list and
 * its filter popup, search, asking with images, voice or video, question details, follow-ups,
 * answers, polls, recommending, featuring, deleting and attachments. Every test starts with
 * openQaTab, which logs in, walks from the study tab into the class and its third tab, and keeps
 * the class screen in cls and the list fragment in list. openQuestion and openAsk start their
 * screens from those, next picks up child screens, and returnResult hands results back. After each
 * action the stub server's tables are checked, and quiet is called where an earlier network answer
 * could spoil a later check.
 */
package cn.com.telnevan.i.qa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.rey.material.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.qa.AddQuestionActivity;
import cn.com.telnevan.i.activity.qa.QaSearchActivity;
import cn.com.telnevan.i.activity.qa.QuestionAnswerActivity;
import cn.com.telnevan.i.activity.qa.RecordAudioActivity;
import cn.com.telnevan.i.document.PreviewActivity;
import cn.com.telnevan.i.document.StorageUtils;
import cn.com.telnevan.i.fragment.my_study.child.qa.AnswerDetailsFragment;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionAnswerListFragment;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionChoicenessFragment;
import cn.com.telnevan.i.imgpreview.ImagePreviewActivity;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.AnswerDetailsModel;
import cn.com.telnevan.i.model.my_study.QuestionAnswerModel;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.view.MultiStatusLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J67-J77: the Q&A room of a class (class 3001: user 1 student, user 2 teacher). A phone-sized screen: the answer
 *  list sits in a ScrollView and only lays out the rows that fit its height. */
@Config(qualifiers = "w411dp-h891dp")
public class QaTest extends AppTestBase {
    /**
     * Set by openQaTab; openQuestion and openAsk expect the screens they start to come from it.
     */
    private MyClassActivity cls;
    /**
     * The Q&A list fragment, the third fragment in the class screen's fragment manager.
     */
    private QuestionAnswerListFragment list;

    /** Logs in, then study tab → class 3001 → the Q&A tab, as a user goes; waits for the question list. */
    private void openQaTab(String user) {
        server.find("studyClasses", "clazzId", 3001).remove("infoRequired"); // class info form already filled in
        // Resets statics before logging in, so paths left by an earlier test are not reused.
        freshProcess();
        login(user, "abc123");
        // The app is started after the login, so it opens already logged in.
        MainActivity main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        // The study tab's class list loads over the network, so the class row is awaited before
        // the click.
        waitFor(() -> item(main.getWindow().getDecorView(), "Java 程序设计") != null);
        item(main.getWindow().getDecorView(), "Java 程序设计").performClick();
        idle();
        cls = next(main, MyClassActivity.class);
        TabLayout tabs = cls.findViewById(R.id.tab);
        // Tab 2 must be the Q&A tab; its fragment is then the third one in the class screen's
        // fragment manager.
        assertEquals("答疑室", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        idle();
        list = (QuestionAnswerListFragment) cls.getSupportFragmentManager().getFragments().get(2);
        // The list counts as loaded once its rows show StringBuilder, text from one of the room's
        // questions.
        waitFor(() -> texts(list.recycle_view_qa).contains("StringBuilder"));
    }

    /** Statics a new app process starts without: the app's file root and FileProvider's roots (both hold the
     *  directories of the test that ran first). */
    private static void freshProcess() {
        // Runs SDCardUtils.init again for this test's application, so the app's file root is set
        // afresh.
        SDCardUtils.init(RuntimeEnvironment.getApplication());
        try {
            // FileProvider keeps its roots in the private static map sCache. Clearing it by
            // reflection makes the next FileProvider call read them again, and a missing field
            // fails the test with AssertionError.
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a RecyclerView under root that shows the text, or null. */
    static View item(View root, String text) {
        // A RecyclerView's direct children are its laid-out rows; the first row whose texts
        // contain the text is returned.
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        // Otherwise, including for lists nested in rows, the search goes into the children depth
        // first. Rows that are not laid out are never found, which is why openQuestion scrolls.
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
        quiet();
        // Scrolls one position at a time from 0 until the titled row is laid out or every adapter
        // position has been tried. On this screen size, rows outside the ScrollView's height are
        // not laid out.
        for (int i = 0; item(list.recycle_view_qa, title) == null && i < list.recycle_view_qa.getAdapter().getItemCount(); i++) {
            list.recycle_view_qa.scrollToPosition(i); // the list shows a few rows at a time
            idle();
        }
        item(list.recycle_view_qa, title).performClick();
        idle();
        // The detail screen is taken from the class screen, even when another detail screen is
        // still open.
        return next(cls, QuestionAnswerActivity.class);
    }

    /** Waits until the view shows all the texts (network answers land on the main looper). */
    private static void waitShown(View root, String... shown) {
        try {
            // Passes only once every one of the texts appears in the view's texts at the same
            // time.
            waitFor(() -> java.util.Arrays.stream(shown).allMatch(texts(root)::contains));
        } catch (AssertionError e) {
            // On timeout the failure message lists the expected texts together with everything the
            // view shows.
            throw new AssertionError("expected " + java.util.Arrays.toString(shown) + " in:\n" + texts(root), e);
        }
    }

    /** Lets the main looper run for 2.5 s (requests in flight land, timers tick). */
    private static void settle() {
        // Uses wall-clock time; waitFor keeps polling until 2.5 s have passed.
        long until = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static void type(EditText edit, String text) {
        edit.setText(text);
        idle();
    }

    /** The fragment of that type the screen shows on top (Fragmentation's start() adds it by class name). */
    private static <T extends Fragment> T top(FragmentActivity a, Class<T> type) {
        // Fragmentation's start() tags fragments with their class name, so the lookup by tag finds
        // it; the cast fails if the tag holds another type.
        return type.cast(a.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static View menu(Fragment f, int itemId) {
        // The toolbar's menu items use action views, so the returned view is what the tests click
        // and check for visibility.
        return ((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
    }

    /** Clicks the button with that text in the dialog shown last. */
    private static void clickDialog(String text) {
        // Searches only the shown TextViews of the latest dialog's window and clicks the first
        // with exactly this text; if there is none, get() throws NoSuchElementException.
        View v = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getText().toString().equals(text)).findFirst().get();
        v.performClick();
        idle();
    }

    /** The toolbar menu entry (an action view) of the screen's toolbar. */
    private static View menu(Activity a, int itemId) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
    }

    /** Hands the result of a finished child screen back to the screen that started it, as the platform would. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must already have called finish. Its start intent, result code and result
        // intent are delivered to the parent's onActivityResult.
        assertTrue("still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so checks such as
        // toast().contains do not throw before any toast has shown.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The screen to ask a question, opened from the list's "ask" button. */
    private AddQuestionActivity openAsk() {
        // The list's ask button starts AddQuestionActivity from the class screen, and by then
        // course 601 must be stored.
        list.action_edit.performClick();
        idle();
        AddQuestionActivity add = next(cls, AddQuestionActivity.class);
        assertEquals("601", EduSharedPreferences.getCourseID());
        return add;
    }

    private JSONObject lastQuestion() {
        // The newest question is taken to be the last row of the server's qaQuestions table.
        JSONArray t = server.table("qaQuestions");
        return t.getJSONObject(t.size() - 1);
    }

    // J67 -----------------------------------------------------------------------------------------------------

    @Test
    public void questionListShowsTheRoomAndItsFilterPopupNarrowsIt() {
        openQaTab("student");
        String shown = texts(list.recycle_view_qa);
        // The student's list shows the room's questions along with their answer counts.
        assertTrue(shown, shown.contains("编译报错找不到符号") && shown.contains("下次直播讲哪个主题？") && shown.contains("1个回答"));
        assertFalse("follow-ups and other rooms stay out", shown.contains("那 StringBuffer 呢？") || shown.contains("借贷记账法"));

        // Each row holds a filter's view id name in the popup, a text the filtered list must show
        // and a text it must not show. The last row, the all-questions filter, shows the poll
        // again but still not the question from another room.
        String[][] filters = {{"txt_my", "编译报错找不到符号", "下次直播讲哪个主题？"}, {"txt_classic", "StringBuilder", "编译报错"},
                {"txt_no_answer", "下次直播讲哪个主题？", "StringBuilder"}, {"txt_all", "下次直播讲哪个主题？", "借贷记账法"}};
        for (String[] f : filters) {
            cls.findViewById(R.id.layout_spinner).performClick();
            idle();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Looks up the view id from its name at run time, since the table holds names.
            popup.findViewById(cls.getResources().getIdentifier(f[0], "id", cls.getPackageName())).performClick();
            quiet(); // the previous filter's answer must not pass for this one's
            // Waits until the list both shows the expected text and no longer shows the excluded
            // one.
            waitFor(() -> texts(list.recycle_view_qa).contains(f[1]) && !texts(list.recycle_view_qa).contains(f[2]));
        }
        // The spinner's label then names the all-questions filter chosen last.
        assertEquals("全部问题", ((TextView) cls.findViewById(R.id.txt_spinner)).getText().toString());

        QuestionAnswerActivity detail = openQuestion("下次直播讲哪个主题？");
        // The detail screen receives question id 3 as a string and question type 0.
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

        // Typing in the box asks the server for keyword tips, which show as rows of the results
        // list.
        type(search.findViewById(R.id.edit_keyword), "String");
        waitFor(() -> item(results, "String 和 StringBuilder 有什么区别？") != null);
        assertNull(item(results, "那 StringBuffer 呢？")); // a follow-up, which the search leaves out, is no tip
        item(results, "String 和 StringBuilder 有什么区别？").performClick(); // the tip fills the box and searches
        assertEquals("String 和 StringBuilder 有什么区别？", ((EditText) search.findViewById(R.id.edit_keyword)).getText().toString());
        quiet(); // filling the box also asks for tips again, which must not cover the results
        assertTrue(texts(results).contains("1个回答"));

        item(results, "1个回答").performClick();
        idle();
        // Clicking the result starts the detail screen for question 1; only the intent is checked,
        // and that screen is not driven.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(AddQuestionActivity.KEY_QUESTIONID));

        type(search.findViewById(R.id.edit_keyword), "没有这个词");
        quiet(); // the tips' answer shows the content again; let it land before the search's empty answer
        search.findViewById(R.id.txt_search).performClick();
        // The test waits for view status 2 of MultiStatusLayout as the result of the search with
        // no matches.
        waitFor(() -> ((MultiStatusLayout) search.findViewById(R.id.multi_status_layout)).getViewStatus() == 2);
    }

    // J69 -----------------------------------------------------------------------------------------------------

    @Test
    public void askAQuestionWithAnImageAfterSeeingSimilarOnes() throws Exception {
        openQaTab("student");
        AddQuestionActivity add = openAsk();
        EditText text = add.findViewById(R.id.text_add);
        // An empty question is refused with a toast before any request, and so is a one-character
        // title, below the two-character minimum.
        menu(add, R.id.sibmit).performClick();
        assertEquals("输入内容不能为空", toast());
        type(text, "S");
        menu(add, R.id.sibmit).performClick();
        assertEquals("问题标题长度不少于2", toast());

        type(text, "StringBuilder 线程安全吗");
        View root = add.getWindow().getDecorView();
        // Typing a title fetches similar questions shown on the ask screen; tapping one starts
        // that question's detail screen.
        waitFor(() -> item(root, "String 和 StringBuilder 有什么区别？") != null);
        item(root, "String 和 StringBuilder 有什么区别？").performClick();
        idle();
        Intent similar = shadowOf(add).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals("1", similar.getStringExtra(AddQuestionActivity.KEY_QUESTIONID));

        // The image button starts ImageGridActivity; pickPhoto answers it with the named pictures.
        add.findViewById(R.id.add_image).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        pickPhoto(add, pick, "photo.png");
        RecyclerView images = add.findViewById(R.id.list_img);
        waitFor(() -> images.getAdapter().getItemCount() == 1);

        // The row count is taken before submitting, so the check below proves that exactly one
        // question was added.
        int before = server.table("qaQuestions").size();
        menu(add, R.id.sibmit).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        JSONObject q = lastQuestion();
        assertEquals(before + 1, server.table("qaQuestions").size());
        assertEquals("StringBuilder 线程安全吗", q.getString("title"));
        assertEquals("3001", q.getString("roomId"));
        assertEquals(1, q.getIntValue("creatorId"));
        // The question's first file id points to an uploaded qaFiles row with a size above zero.
        JSONObject file = server.find("qaFiles", "Id", q.getJSONArray("files").get(0));
        assertTrue(file.getIntValue("size") > 0);

        // Handing the ask screen's result back to the class screen makes the list reload and show
        // the new question.
        returnResult(cls, add);
        waitFor(() -> texts(list.recycle_view_qa).contains("StringBuilder 线程安全吗"));
    }

    @Test
    public void aQuestionCarriesARecordedVoiceOrAVideoClip() throws Exception {
        openQaTab("student");
        // Recording voice and capturing video need these permissions granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AddQuestionActivity add = openAsk();
        type(add.findViewById(R.id.text_add), "运行时报空指针");

        add.findViewById(R.id.add_video).performClick();
        idle();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera intent limits the clip to 10 seconds and writes to a file whose path ends in
        // _QA.mp4; that Uri is then returned as the capture's result.
        assertEquals(10, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        Uri clip = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(clip.getPath(), clip.getPath().endsWith("_QA.mp4"));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(clip));
        assertTrue(add.findViewById(R.id.image).isShown()); // the clip replaces pictures and voice

        add.findViewById(R.id.add_voice).performClick();
        idle();
        RecordAudioActivity rec = next(add, RecordAudioActivity.class);
        View hold = rec.findViewById(R.id.text2);
        // The y coordinate of both touches is the hold view's top in the window plus 5 pixels.
        int[] at = new int[2];
        hold.getLocationInWindow(at);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, at[1] + 5, 0));
        settle(); // held for more than two seconds
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, at[1] + 5, 0));
        idle();
        // Releasing after a long enough hold shows the save button.
        assertTrue(rec.findViewById(R.id.button_save).isShown());
        rec.findViewById(R.id.button_save).performClick();
        // The path of the recording comes back in the save result's intent extra.
        String voice = shadowOf(rec).getResultIntent().getStringExtra(AddQuestionActivity.KEY_VOICE_RECORD_PATH);
        Files.write(new File(voice).toPath(), new byte[4096]); // what the microphone recorded
        returnResult(add, rec);
        // The voice row shows and the video preview is hidden, so the voice replaced the clip.
        assertTrue(add.findViewById(R.id.relative_layout).isShown());
        assertFalse(add.findViewById(R.id.image).isShown());

        menu(add, R.id.sibmit).performClick();
        waitFor(add::isFinishing);
        JSONObject q = lastQuestion();
        assertEquals("运行时报空指针", q.getString("title"));
        JSONObject file = server.find("qaFiles", "Id", q.getJSONArray("files").get(0));
        assertEquals(new File(voice).getName(), file.getString("name"));
        // The uploaded file keeps the recording's file name and all 4096 bytes written above.
        assertEquals(4096, file.getIntValue("size"));
    }

    // J70 -----------------------------------------------------------------------------------------------------

    @Test
    public void questionDetailShowsItsTextAttachmentsAndAnswers() {
        openQaTab("student");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        View root = detail.getWindow().getDecorView();
        // The answer text arrives in a request of its own, so it is awaited before the screen is
        // read.
        waitFor(() -> texts(root).contains("检查变量是否已声明、拼写是否一致。"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("附上录音和截图") && shown.contains("回答(1)") && shown.contains("附件：question.mp3") && shown.contains("李老师"));
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recycle_images)).getAdapter().getItemCount()); // screenshot.jpg
        // Opening the detail raises the question's view count on the server above 3.
        assertTrue(server.find("qaQuestions", "Id", 4).getIntValue("viewNum") > 3);
        // The teacher's answer row shows its badge view.
        View teacherBadge = item(root, "检查变量是否已声明").findViewById(R.id.img_admin);
        assertTrue(teacherBadge.isShown());
    }

    // J71 -----------------------------------------------------------------------------------------------------

    @Test
    public void aFollowUpReachesItsQuestion() {
        openQaTab("student");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("回答(1)"));
        // The follow-up button starts the ask screen from the detail screen, and that screen shows
        // the original question's content.
        detail.findViewById(R.id.button_add).performClick();
        idle();
        AddQuestionActivity add = next(detail, AddQuestionActivity.class);
        waitFor(() -> texts(add.findViewById(R.id.text_view_question_content)).contains("编译报错找不到符号"));

        type(add.findViewById(R.id.text_add), "改了拼写还是报错");
        menu(add, R.id.sibmit).performClick();
        waitFor(add::isFinishing);
        JSONObject q = lastQuestion();
        assertEquals("改了拼写还是报错", q.getString("title"));
        // The follow-up is stored as a question whose parentId is question 4, in the same room
        // 3001.
        assertEquals(4, q.getIntValue("parentId"));
        assertEquals("3001", q.getString("roomId"));

        returnResult(detail, add);
        // Back on the detail screen, the follow-up label shows a count of 1.
        waitFor(() -> ((TextView) detail.findViewById(R.id.question)).getText().toString().equals("追问(1)"));
    }

    // J72 -----------------------------------------------------------------------------------------------------

    @Test
    public void teacherAnswersAQuestionWithTwoPictures() throws Exception {
        openQaTab("teacher");
        QuestionAnswerActivity detail = openQuestion("String 和 StringBuilder 有什么区别？");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("回答(1)"));
        detail.findViewById(R.id.button_answer).performClick();
        idle();
        AddQuestionActivity add = next(detail, AddQuestionActivity.class);
        // A teacher answering opens the ask screen with user type 3 and a counter showing 1000.
        assertEquals(3, add.getIntent().getIntExtra(AddQuestionActivity.KEY_USERTYPE, -1));
        assertEquals("1000", ((TextView) add.findViewById(R.id.text_count)).getText().toString());

        type(add.findViewById(R.id.text_add), "StringBuffer 线程安全，StringBuilder 更快。");
        add.findViewById(R.id.add_image).performClick();
        // Both pictures are picked in one step.
        pickPhoto(add, shadowOf(add).getNextStartedActivity(), "a.png", "b.png");
        RecyclerView images = add.findViewById(R.id.list_img);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        int before = server.table("qaAnswers").size();
        menu(add, R.id.sibmit).performClick();
        waitFor(add::isFinishing);
        quiet();
        assertEquals(before + 1, server.table("qaAnswers").size()); // one answer carrying both pictures
        // The newest answer belongs to question 1 and was written by user 2.
        JSONObject a = server.table("qaAnswers").getJSONObject(server.table("qaAnswers").size() - 1);
        assertEquals(1, a.getIntValue("questionId"));
        assertEquals(2, a.getIntValue("creatorId"));
        assertEquals("StringBuffer 线程安全，StringBuilder 更快。", a.getString("content"));

        returnResult(detail, add);
        // Both the new answer count and the new answer's text must show.
        waitShown(root, "回答(2)", "StringBuffer 线程安全");
    }

    // J73 -----------------------------------------------------------------------------------------------------

    @Test
    public void studentVotesInAPollAndSeesWhoVoted() {
        openQaTab("student");
        QuestionAnswerActivity vote = openQuestion("下次直播讲哪个主题？");
        View root = vote.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("请投票【多选，最多选2个】"));
        List<CheckBox> boxes = views(root, CheckBox.class);
        assertEquals(3, boxes.size());
        boxes.get(0).performClick();
        boxes.get(2).performClick();
        boxes.get(1).performClick(); // a third one is refused
        assertEquals("您最多可以选择2个选项", toast());
        // The refused third box stays unchecked.
        assertFalse(boxes.get(1).isChecked());

        menu(vote, R.id.sibmit).performClick();
        waitFor(() -> texts(root).contains("您已经投过票了！"));
        // The server stores the student's choices under user key 1 as option ids joined by a
        // comma, here those of the first and third boxes.
        assertEquals("31,33", server.find("qaQuestions", "Id", 3).getJSONObject("votes").getString("1"));
        // Once the vote is in, the submit action is hidden.
        assertFalse(menu(vote, R.id.sibmit).isShown());

        HorizontalBarChart chart = views(root, HorizontalBarChart.class).get(0);
        // A tap at mid-width, 15% down the chart, lands on a bar and opens the list of who voted
        // for that option.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, chart.getHeight() * 0.15f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() * 0.15f, 0));
        waitFor(() -> texts(root).contains("选项1 :"));
        assertTrue(texts(root), texts(root).contains("李老师") && texts(root).contains("小张"));
    }

    // J74 -----------------------------------------------------------------------------------------------------

    @Test
    public void answerDetailLetsTheTeacherRecommendAndDeleteTheirAnswer() {
        openQaTab("teacher");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> item(root, "检查变量是否已声明") != null);
        item(root, "检查变量是否已声明").performClick();
        idle();
        AnswerDetailsFragment answer = top(detail, AnswerDetailsFragment.class);
        // The answer detail fragment has loaded once its reply count reads 0.
        waitFor(() -> answer.answer.getText().toString().equals("回复 ( 0 )"));
        assertTrue(texts(answer.getView()).contains("检查变量是否已声明、拼写是否一致。"));

        // Recommending sets good on answer 2 on the server.
        menu(answer, R.id.menu_recommend).performClick();
        waitFor(() -> "推荐成功".equals(toast()));
        assertTrue(server.find("qaAnswers", "Id", 2).getBooleanValue("good"));

        // Deleting goes through a confirm dialog. Afterwards the answer row is gone from the
        // server and the detail's count drops to 0.
        menu(answer, R.id.menu_delete).performClick();
        idle();
        clickDialog("确定");
        waitFor(() -> server.find("qaAnswers", "Id", 2) == null);
        waitFor(() -> texts(root).contains("回答(0)"));
        // The answer fragment is removed or detached afterwards.
        assertTrue(answer.isRemoving() || !answer.isAdded());
    }

    // J75 -----------------------------------------------------------------------------------------------------

    @Test
    public void teacherFeaturesAQuestionWithARemark() {
        openQaTab("teacher");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("回答(1)"));
        // The feature action opens QuestionChoicenessFragment, where the teacher types the remark.
        menu(detail, R.id.menu_good).performClick();
        idle();
        QuestionChoicenessFragment feature = top(detail, QuestionChoicenessFragment.class);
        type(feature.getView().findViewById(R.id.text_add), "排查思路很典型");
        menu(feature, R.id.sibmit).performClick();
        waitFor(() -> texts(root).contains("备注：排查思路很典型"));
        JSONObject q = server.find("qaQuestions", "Id", 4);
        // The question is marked classic, and the remark records the teacher's account id, 2.
        assertTrue(q.getBooleanValue("classic"));
        assertEquals(2, q.getJSONObject("remark").getIntValue("accountId"));
        assertFalse(menu(detail, R.id.menu_good).isShown()); // featured already
    }

    // J76 -----------------------------------------------------------------------------------------------------

    @Test
    public void studentDeletesTheirUnansweredQuestionButNotOneWithAnswers() {
        openQaTab("student");
        QuestionAnswerActivity answered = openQuestion("编译报错找不到符号");
        waitFor(() -> texts(answered.getWindow().getDecorView()).contains("回答(1)"));
        menu(answered, R.id.menu_delete).performClick();
        idle();
        clickDialog("确定");
        // A question that already has an answer is refused after the confirm dialog and stays on
        // the server.
        assertEquals("该问题已有回答或追问，不能删除", toast());
        assertTrue(server.find("qaQuestions", "Id", 4) != null);

        // openQuestion taps the list in cls again while the first detail screen is still open.
        QuestionAnswerActivity mine = openQuestion("数组下标从几开始？");
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("回答(0)"));
        menu(mine, R.id.menu_delete).performClick();
        idle();
        clickDialog("确定");
        waitFor(mine::isFinishing);
        assertEquals(null, server.find("qaQuestions", "Id", 6));
        // The deleted question's detail screen finishes with is_delete set to true; handing that
        // back to the class screen makes the list drop the question.
        assertTrue(shadowOf(mine).getResultIntent().getBooleanExtra("is_delete", false));
        returnResult(cls, mine);
        waitFor(() -> texts(list.recycle_view_qa).contains("StringBuilder") && !texts(list.recycle_view_qa).contains("数组下标"));
    }

    // J77 -----------------------------------------------------------------------------------------------------

    @Test
    public void anAttachmentIsDownloadedOpenedAndShared() {
        openQaTab("student");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("附件：question.mp3"));
        // Tapping the attachment's text opens PreviewActivity.
        views(root, TextView.class).stream().filter(t -> t.getText().toString().equals("附件：question.mp3")).findFirst().get().performClick();
        idle();
        PreviewActivity preview = next(detail, PreviewActivity.class);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("question.mp3"));
        // Sharing before downloading is refused with a toast.
        preview.toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        assertEquals("请先下载", toast());

        // The download needs permission to write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.button_download.performClick();
        waitFor(() -> preview.button_download.getText().toString().equals("打开"));
        // The file is saved in the download directory as 1question.mp3, and all 20480 bytes must
        // be there.
        File saved = new File(StorageUtils.getDownLoadDir(), "1question.mp3");
        assertEquals(20480, saved.length());

        // After the download the same button reads open and starts an ACTION_VIEW intent; share
        // then starts a chooser wrapping ACTION_SEND.
        preview.button_download.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(preview).getNextStartedActivity().getAction());
        preview.toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        QuestionAnswerActivity other = openQuestion("String 和 StringBuilder 有什么区别？");
        View answers = other.getWindow().getDecorView();
        waitFor(() -> item(answers, "String 不可变") != null);
        ((RecyclerView) item(answers, "String 不可变").findViewById(R.id.recycle_images)).getChildAt(0).performClick();
        ImagePreviewActivity image = next(other, ImagePreviewActivity.class);
        assertTrue(image.getIntent().getSerializableExtra("imagelist_url").toString().contains("/qa/home/room/attach/file/3/"));
        assertTrue(texts(image.getWindow().getDecorView()).contains("1/1"));
    }

    // the rules the jobs rest on ----------------------------------------------------------------------------------

    @Test
    public void aStudentCannotFeatureRecommendOrDeleteWhatIsNotTheirs() {
        openQaTab("student");
        QuestionAnswerActivity poll = openQuestion("下次直播讲哪个主题？"); // the teacher's poll
        waitFor(() -> texts(poll.getWindow().getDecorView()).contains("请投票"));
        // The student has no delete action on the teacher's poll.
        assertFalse(menu(poll, R.id.menu_delete).isShown());

        QuestionAnswerActivity detail = openQuestion("String 和 StringBuilder 有什么区别？");
        View root = detail.getWindow().getDecorView();
        waitShown(root, "回答(1)", "String 不可变"); // the count and the answers come in two requests
        assertFalse(menu(detail, R.id.menu_good).isShown());
        item(root, "String 不可变").performClick();
        idle();
        AnswerDetailsFragment answer = top(detail, AnswerDetailsFragment.class);
        waitFor(() -> answer.answer.getText().toString().equals("回复 ( 1 )"));
        assertFalse(menu(answer, R.id.menu_recommend).isShown());
        // Neither recommend nor delete shows on an answer written by someone else.
        assertFalse(menu(answer, R.id.menu_delete).isShown());

        // what the screens hide, the server refuses too
        boolean[] refused = new boolean[2];
        // Calls the models directly, going around the hidden actions: featuring question 4 and
        // deleting answer 1 must both end in onFail.
        new QuestionAnswerModel().onChoiceness("4", "写得好", listener(() -> refused[0] = true));
        new AnswerDetailsModel().deleteAnswer("1", "1", listener(() -> refused[1] = true));
        waitFor(() -> refused[0] && refused[1]);
        // Neither refused call changed the server.
        assertFalse(server.find("qaQuestions", "Id", 4).getBooleanValue("classic"));
        assertTrue(server.find("qaAnswers", "Id", 1) != null);
    }

    @Test
    public void onlyTheAskerMayFollowUp() {
        openQaTab("teacher");
        QuestionAnswerActivity detail = openQuestion("编译报错找不到符号");
        waitShown(detail.getWindow().getDecorView(), "回答(1)");
        detail.findViewById(R.id.button_add).performClick();
        idle();
        AddQuestionActivity add = next(detail, AddQuestionActivity.class);
        // The teacher did not ask question 4, so the server refuses the follow-up; the ask screen
        // stays open and no row is added.
        int before = server.table("qaQuestions").size();
        type(add.findViewById(R.id.text_add), "老师也想追问");
        menu(add, R.id.sibmit).performClick();
        waitFor(() -> toast().contains("只有提问者可以追问"));
        assertFalse(add.isFinishing());
        assertEquals(before, server.table("qaQuestions").size());
    }

    /** A listener that notes a refusal. */
    private static <T> LoadObjectListener<T> listener(Runnable onFail) {
        // Any success fails the test with AssertionError; a failure runs onFail, which the tests
        // use to flag a refusal.
        return new LoadObjectListener<T>() {
            @Override
            public void onSuccess(T t, Object... o) {
                throw new AssertionError("accepted");
            }

            @Override
            public void onFail(okhttp3.Response response, Object... o) {
                onFail.run();
            }
        };
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        // Collects, in pre-order starting with root itself, every shown view of the type. Children
        // of a hidden view are still visited, but isShown is false for them too.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
