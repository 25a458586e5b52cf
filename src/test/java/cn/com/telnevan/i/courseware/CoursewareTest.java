/*
 * Drives the courseware screens end to end against the server. Each test logs in as student 1 and
 * reaches class 3001's courseware list, its download manager or a player through the app's own
 * screens. It then checks the views, the download database rows, the files and the server's
 * tables. Downloads are put straight into the download manager or written as finished rows, and
 * the network type is switched through the connectivity shadow. Play time passes by advancing the
 * main looper's clock. Static singletons are reset by reflection before each test, and the fields
 * main, home and manager hold screens reached earlier in the same test.
 */
package cn.com.telnevan.i.courseware;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.PolyvLivePlaybackActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.activity.cws.BaseFlvPlayerActivity;
import cn.com.telnevan.i.activity.cws.DownloadManagerActivity;
import cn.com.telnevan.i.activity.cws.FlashPlayerActivity;
import cn.com.telnevan.i.activity.cws.HtmlPlayerActivity;
import cn.com.telnevan.i.activity.cws.OtherCompatCwActivity;
import cn.com.telnevan.i.activity.cws.VideoCwActivity;
import cn.com.telnevan.i.courseware.ccsdk.CCDownloadManager;
import cn.com.telnevan.i.courseware.db.CwDownloadDBManager;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.courseware.download.CwDownloadManager;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwUtils;
import cn.com.telnevan.i.okhttp.ServerOriginInterceptor;
import cn.com.telnevan.i.okhttp.download.DownloadManager;
import cn.com.telnevan.i.service.IjkPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J52 video courseware player, J53 download manager, J54 study feedback, J56 live courseware hand-off,
 *  J59 recorded-course playback; the learning-time rules and the download error path. */
public class CoursewareTest extends AppTestBase {
    /**
     * The title of the courseware; the feedback form also uses it as the prefix of the saved
     * coursewareName.
     */
    private static final String CW = "第一章 Java 概述";
    private MainActivity main;
    /**
     * Set by coursewareList. It is null at the start of every test, which playDownloaded relies
     * on.
     */
    private MyClassActivity home;

    /** The app's singletons outlive a test in this JVM (one process per test on a device): start each test afresh. */
    @Before
    public void freshSingletons() throws Exception {
        set(CwDownloadManager.class, "INSTANCE", null);
        set(CwDownloadService.class, "DOWNLOAD_MANAGER", null);
        ((android.util.SparseArray<?>) get(CwDownloadManager.class, null, "downloadingCwTasks")).clear();
        // The DB manager's INSTANCE is read and kept. Only its helper is closed and cleared, so
        // the next use must open a new one.
        Field helper = CwDownloadDBManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(CwDownloadDBManager.INSTANCE) != null) {
            ((SQLiteOpenHelper) helper.get(CwDownloadDBManager.INSTANCE)).close();
            helper.set(CwDownloadDBManager.INSTANCE, null);
        }
        set(LearnRecordDBHelper.class, "INSTANCE", null);
        set(DownloadManager.class, "instance", null);
        set(CCDownloadManager.class, "INSTANCE", null);
    }

    @Test
    public void downloadManagerWaitsForWifiPausesResumesAndDeletes() throws Exception {
        // Each Robolectric StatFs block is 4096 bytes. The 250 free blocks are 1,024,000 bytes,
        // shown as "1.02 MB", and the 750 used blocks are 3,072,000 bytes, shown as "3.07 MB".
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        View list = coursewareList();
        // A mobile network makes the manager hold queued downloads and show the toast checked
        // below.
        network(false);
        queue("sco-1", "1.1 语言简介", 81001);
        queue("sco-2", "1.2 开发环境", 81002);
        idle();
        assertEquals("当前非WiFi网络，已暂停下载", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.button_courseware_play_off_line).performClick();
        DownloadManagerActivity manager = next(home, DownloadManagerActivity.class);
        assertTrue(texts(manager.getWindow().getDecorView()).contains("可用：1.02 MB | 已使用：3.07 MB"));
        View downloading = page(manager, 0), downloaded = page(manager, 1);
        // "0 B/0 B" means nothing has been fetched yet, and "等待" means the task is waiting.
        assertTrue(texts(downloading).contains(CW + "\n1.1 语言简介\n0 B/0 B\n等待"));
        listRow(downloading, "1.2 开发环境").findViewById(R.id.btn_start_pause).performClick();
        idle();
        assertTrue(texts(downloading).contains("1.2 开发环境\n0 B/0 B\n继续"));
        // Only the row that was clicked changes to paused; the other stays waiting.
        assertEquals(CwDownloadManager.STATUS_PAUSE, info("sco-2").getStatus());
        assertEquals(CwDownloadManager.STATUS_WAIT, info("sco-1").getStatus());

        network(true);
        // On Wi-Fi the same button resumes the paused task, and both downloads then run.
        listRow(downloading, "1.2 开发环境").findViewById(R.id.btn_start_pause).performClick();
        waitFor(() -> info("sco-1").getStatus() == 3 && info("sco-2").getStatus() == 3);
        assertTrue(texts(downloading).contains("暂无数据"));
        // The 65536-byte file is shown as 65536 / 1000 = 65.54 kB.
        assertTrue(texts(downloaded).contains(CW + "\n1.1 语言简介\n65.54 kB\n播放\n删除"));
        // The folder comes from user, class, courseware and item, and the file name from the media
        // id plus "_sd.mp4".
        File file = new File(CwUtils.buildFolderPath("1", "3001", "52001", "sco-2") + "81002_sd.mp4");
        assertEquals(65536, file.length());
        // The file holds the body the server returns for media 81002.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("stand-in file 81002.mp4"));

        listRow(downloaded, "1.2 开发环境").findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(texts(downloaded).contains("1.2 开发环境"));
        // Deleting one row removes both its file and its database row, and leaves the other item's
        // row in place.
        assertFalse(file.exists());
        assertNull(info("sco-2"));
        assertNotNull(info("sco-1"));

        listRow(downloaded, "1.1 语言简介").performLongClick(); // select and delete in the action mode
        idle();
        assertTrue(texts(downloaded).contains("全选\n删除"));
        // With every row selected, the delete button removes all the downloaded rows.
        downloaded.findViewById(R.id.button_all).performClick();
        idle();
        downloaded.findViewById(R.id.button_del).performClick();
        idle();
        assertNull(info("sco-1"));
        assertTrue(texts(downloaded).contains("暂无数据"));
    }

    @Test
    public void aFailedDownloadWaitsToBeResumed() {
        View list = coursewareList();
        // Changing the server's item list of courseware 52001 makes the media request for sco-2
        // fail.
        JSONArray items = server.find("coursewares", "coursewareId", 52001).getJSONArray("items");
        Object removed = items.remove(1); // the school took the video out of the courseware
        network(true);
        queue("sco-2", "1.2 开发环境", 81002);
        // A failed task ends in the error status and leaves no file behind.
        waitFor(() -> info("sco-2").getStatus() == CwDownloadManager.STATUS_ERROR);
        assertFalse(new File(CwUtils.buildFolderPath("1", "3001", "52001", "sco-2") + "81002_sd.mp4").exists());

        list.findViewById(R.id.button_courseware_play_off_line).performClick();
        DownloadManagerActivity manager = next(home, DownloadManagerActivity.class);
        View downloading = page(manager, 0);
        // An errored task is listed with the same "继续" button as a paused one.
        assertTrue(texts(downloading).contains("1.2 开发环境\n0 B/0 B\n继续"));
        assertTrue(texts(page(manager, 1)).contains("暂无数据"));

        // The item goes back at the end of the list, not at its old index; the download still
        // succeeds.
        items.add(removed);
        listRow(downloading, "1.2 开发环境").findViewById(R.id.btn_start_pause).performClick();
        waitFor(() -> info("sco-2").getStatus() == CwDownloadManager.STATUS_FINISH);
        assertTrue(texts(page(manager, 1)).contains("1.2 开发环境\n65.54 kB"));
    }

    @Test
    public void playerPlaysTheDownloadRecordsLearningTimeResumesAndQueuesDownloads() throws Exception {
        VideoCwActivity player = downloadedPlayer();
        View catalog = page(player, 0);
        // Item 1.1's server record already spans 0-600 seconds, shown as 10 minutes. 1.1 is marked
        // downloaded and 1.2 has no time yet.
        assertTrue(texts(catalog).contains("1.1 语言简介\n已学：10分钟\n已下载\n1.2 开发环境\n已学：0分钟"));
        // The player reads the downloaded local file, not the server.
        assertEquals("file://" + CwUtils.buildFolderPath("1", "3001", "52001", "sco-1") + "81001_sd.mp4", url(player.videoPlayer));
        assertTrue(player.videoPlayer.isPlaying());

        player.videoPlayer.setDuration(300_000); // the stand-in player cannot read the media's length
        // Advancing the clock by 60 seconds lets the player count that much play time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        player.onBackPressed();
        JSONObject record = server.find("scoRecords", "scoId", "sco-1");
        // Leaving the player sends the learning time and the last play position, in seconds, to
        // the server's record.
        waitFor(() -> record.getIntValue("learnDuration") == 680 && record.getString("suspendData").contains("\"lastTime\":\"60\""));
        assertTrue(player.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(player); // as the system does after finish()

        // The player is opened again from the same download manager that downloadedPlayer left in
        // the manager field.
        VideoCwActivity again = play(manager, "1.1 语言简介");
        // The resume position is passed in milliseconds, at least the 60 seconds played before.
        assertTrue(again.getIntent().getIntExtra("last_play_time", 0) >= 60_000);
        View catalog2 = page(again, 0);
        waitFor(() -> texts(catalog2).contains("1.1 语言简介\n已学：11分钟") && again.videoPlayer.isPlaying());
        assertTrue(again.videoPlayer.getCurrentPositionWhenPlaying() >= 60_000);

        // 1.2 is not downloaded, so its row's download button queues it.
        listRow(catalog2, "1.2 开发环境").findViewById(R.id.layout_download).performClick();
        waitFor(() -> info("sco-2") != null);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        // The queued URL points at the local server's media path, with the user id and a token in
        // the query.
        assertTrue(info("sco-2").getUrl().matches("http://127\\.0\\.0\\.1:\\d+/cws/media/81002_sd\\.mp4\\?uid=1&token=\\w+"));
        waitFor(() -> texts(catalog2).contains("1.2 开发环境\n已学：0分钟\n已下载"));
    }

    @Test
    public void aPlayPositionLeftUnsentIsSentByTheNextSyncWithoutNewLearningTime() throws Exception {
        VideoCwActivity player = downloadedPlayer();
        // an earlier sync sent the learning time but not the play position (its answer was lost)
        LearnRecordDBHelper.getInstance().saveTimeRecord("1", 52001, "sco-1", "0-42", 300, 42, VideoCwActivity.moduleFlag);
        // Null shows that no learning-time record is left unsynced, so the sync below adds no new
        // time.
        assertNull(LearnRecordDBHelper.getInstance().listNotSyncScoRecord("1", 52001, "sco-1"));
        // The private sync helper is run on its own thread and joined, so its work has finished
        // before the server is checked.
        Thread sync = new Thread(((RecordSyncHelper) get(VideoCwActivity.class, player, "recordSyncHelper"))::submitSurplusRecourd);
        sync.start();
        sync.join();
        assertTrue(server.find("scoRecords", "scoId", "sco-1").getString("suspendData").contains("\"lastTime\":\"42\""));
    }

    @Test
    public void theItemSwitchedToKeepsItsOwnLearningTime() {
        VideoCwActivity player = downloadedPlayer(); // 1.1, whose record on the server holds 0-600
        tap(page(player, 0), "1.2 开发环境");
        // Item 1.2 is streamed from the server because only 1.1 was downloaded.
        waitFor(() -> url(player.videoPlayer).contains("/cws/media/81002") && player.videoPlayer.isPlaying());
        player.videoPlayer.setDuration(400_000);
        // 100 seconds are played of the 400-second item set just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        player.onBackPressed();
        // The record for sco-2 is created by the sync, so the test waits until it exists and
        // carries suspendData.
        waitFor(() -> server.find("scoRecords", "scoId", "sco-2") != null
                && server.find("scoRecords", "scoId", "sco-2").getString("suspendData") != null);
        JSONObject second = server.find("scoRecords", "scoId", "sco-2");
        // The record for the switched-to item must hold only its own span and none of 1.1's
        // earlier one.
        assertFalse(second.getString("suspendData"), second.getString("suspendData").contains("0-600")); // 1.1's span
        assertNotEquals(1, second.getIntValue("completionStatus")); // 100 s of 400
    }

    @Test
    public void aDownloadIsNotPlayedOnceTheServerRefusesTheCourseware() {
        View list = coursewareList();
        network(true);
        queue("sco-1", "1.1 语言简介", 81001);
        waitFor(() -> info("sco-1").getStatus() == CwDownloadManager.STATUS_FINISH);
        // remove(Object) drops the entry equal to 1, student 1, not the element at index 1.
        server.find("studyClasses", "clazzId", 3001).getJSONArray("students").remove(Integer.valueOf(1));
        list.findViewById(R.id.button_courseware_play_off_line).performClick();
        VideoCwActivity player = play(next(home, DownloadManagerActivity.class), "1.1 语言简介");
        // The init request is refused, so the player shows this toast, does not play, and lists no
        // item.
        waitFor(() -> "课件初始化失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.videoPlayer.isPlaying());
        assertFalse(texts(page(player, 0)).contains("1.1 语言简介"));
    }

    @Test
    public void inVideoQuizPausesGradesTheAnswerAndReplaysOnAWrongOne() {
        VideoCwActivity player = downloadedPlayer();
        player.videoPlayer.seekTo(118_000); // the user drags to just before the quiz point
        // Two more seconds of play carry the video past the quiz point, which opens the "exam"
        // dialog and pauses the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExamDialog quiz = (ExamDialog) player.getSupportFragmentManager().findFragmentByTag("exam");
        assertNotNull(quiz);
        assertFalse(player.videoPlayer.isPlaying());
        // The quiz page is loaded into the WebView, and the right answer "A" is known to the quiz
        // manager.
        waitFor(() -> page(quiz.webView) != null && "A".equals(quizzes(player).currentExamRightAnswer));
        assertTrue(page(quiz.webView).contains("下列哪一个是 Java 的关键字？"));

        answer(quiz, "B");
        ExamParseDialog parse = (ExamParseDialog) player.getSupportFragmentManager().findFragmentByTag("exam_parse");
        assertEquals("回答错误", parse.text.getText().toString());
        waitFor(() -> page(parse.webView) != null);
        assertTrue(page(parse.webView).contains("回答错误"));
        parse.btnOK.performClick(); // watch the section again
        idle();
        assertTrue(player.videoPlayer.isPlaying());
        // A wrong answer restarts the section, so the position is back under one second.
        assertTrue(player.videoPlayer.getCurrentPositionWhenPlaying() < 1000);
        // A wrong answer sends no objective to the server.
        assertNull(server.find("scoRecords", "scoId", "sco-1").getJSONObject("objectives"));

        player.videoPlayer.seekTo(118_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ExamDialog quiz2 = (ExamDialog) player.getSupportFragmentManager().findFragmentByTag("exam");
        waitFor(() -> page(quiz2.webView) != null);
        answer(quiz2, "A");
        ExamParseDialog right = (ExamParseDialog) player.getSupportFragmentManager().findFragmentByTag("exam_parse");
        assertEquals("回答正确", right.text.getText().toString());
        waitFor(() -> server.find("scoRecords", "scoId", "sco-1").getJSONObject("objectives") != null
                && server.find("scoRecords", "scoId", "sco-1").getJSONObject("objectives").getJSONObject("obj-1").containsKey("mastered"));
        JSONObject objective = server.find("scoRecords", "scoId", "sco-1").getJSONObject("objectives").getJSONObject("obj-1");
        // The right answer stores objective obj-1 with score 10 and marks it mastered.
        assertEquals(10, objective.getIntValue("score"));
        assertTrue(objective.getBooleanValue("mastered"));
        right.btnCancle.performClick(); // go on
        idle();
        assertTrue(player.videoPlayer.isPlaying());
        // Going on resumes playback after the quiz point.
        assertTrue(player.videoPlayer.getCurrentPositionWhenPlaying() >= 119_000);
    }

    @Test
    public void feedbackButtonsOpenTheRatingAndErrorFormsWhichTheServerKeeps() throws Exception {
        VideoCwActivity player = downloadedPlayer();
        player.findViewById(R.id.action_pk).performClick();
        // Opening the rating form pauses the video.
        assertFalse(player.videoPlayer.isPlaying());
        Intent rate = shadowOf(player).getNextStartedActivity();
        assertEquals("有奖评课", rate.getStringExtra("title"));
        String url = rate.getStringExtra("url");
        assertTrue(url, url.startsWith("https://api.learning-platform.example/cws/public/feedback/evaluation?coursewareId=81001&"));
        // The intent that the player started is reused to open the app's web screen, which loads
        // the same link.
        WebViewActivity web = start(WebViewActivity.class, rate);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // With empty content the form is rejected, and nothing is stored.
        assertTrue(sendForm(url, "score", "5", "content", "").contains("请打分（1-5）并填写评价"));
        assertTrue(server.table("cwFeedbacks").isEmpty());
        assertTrue(sendForm(url, "score", "5", "content", "讲得清楚").contains("感谢您的评价"));
        JSONObject saved = server.table("cwFeedbacks").getJSONObject(0);
        assertEquals("evaluation", saved.getString("kind"));
        assertEquals(5, saved.getIntValue("score"));
        assertEquals("81001", saved.getString("coursewareId"));
        // The stored name joins the courseware title and the item title with "-".
        assertEquals(CW + "-1.1 语言简介", saved.getString("coursewareName"));
        assertEquals("1", saved.getString("accountId")); // what the link carries
        assertEquals("android", saved.getString("source"));
        assertEquals("5.0.2", saved.getString("appVersion"));
        assertFalse(url, url.contains("null"));

        player.findViewById(R.id.action_jc).performClick();
        Intent error = shadowOf(player).getNextStartedActivity();
        assertEquals("有奖纠错", error.getStringExtra("title"));
        // The error form needs only the content field.
        assertTrue(sendForm(error.getStringExtra("url"), "content", "1.1 节字幕有错字").contains("感谢您的纠错"));
        assertEquals("error", server.table("cwFeedbacks").getJSONObject(1).getString("kind"));
    }

    @Test
    public void liveCoursewareIsHandedToTheExternalPlayer() {
        View list = coursewareList();
        // Clearing the last request makes sure the one read below comes from this click.
        StartPlayerUtils.lastRequest = null;
        listRow(list, CW).findViewById(R.id.button_start_study).performClick();
        // The chapter handed to the external player for the first courseware row is kept, to
        // compare with the live row's.
        Object chapter = StartPlayerUtils.lastRequest.chapter;
        ((RecyclerView) list.findViewById(R.id.recycle_view)).scrollToPosition(2);
        // Only visible rows are laid out, so the list is scrolled until the live row exists as a
        // view.
        idle();
        listRow(list, "Java 直播答疑").findViewById(R.id.button_start_study).performClick();
        assertNotNull(StartPlayerUtils.lastRequest.chapter);
        // The live row hands over a different chapter object than the first row did.
        assertNotSame(chapter, StartPlayerUtils.lastRequest.chapter);
        assertNull(shadowOf(home).getNextStartedActivity()); // no in-app live page from the list
    }

    @Test
    public void recordedCoursePlaybackPlaysItemsOfTheCourseware() {
        login("student", "abc123"); // the code has no starter for this screen: opened with the extras it reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolyvLivePlaybackActivity.class)
                .putExtra("title", CW).putExtra("id", "52001");
        PolyvLivePlaybackActivity playback = start(PolyvLivePlaybackActivity.class, intent);
        View root = playback.getWindow().getDecorView();
        waitFor(() -> playback.player_live_record.isPlaying());
        assertTrue(texts(root).contains("1.1 语言简介\n1.2 开发环境"));
        // Playback streams the item's media from the local server, with uid and token in the
        // query.
        assertTrue(url(playback.player_live_record).matches("http://127\\.0\\.0\\.1:\\d+/cws/media/81001\\?uid=1&token=\\w+"));
        listRow(root, "1.2 开发环境").performClick();
        // Tapping the second row switches the playing URL to media 81002.
        waitFor(() -> url(playback.player_live_record).contains("/cws/media/81002?"));
        assertTrue(playback.player_live_record.isPlaying());
    }

    @Test
    public void downloadedFlashCoursewarePlaysItsFlvOverThePlayerService() {
        // Robolectric does not run a real bind. The binder of a created IjkPlayerService is
        // registered for this intent, so the activity's bind receives it.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), IjkPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(IjkPlayerService.class).create().get().onBind(bind));
        // A finished Flash download for courseware 52003, type 1, is written into the database.
        downloaded(52003, 1, "ITEM-3-1", "3.1 分支语句", "3_1.flv");
        FlashPlayerActivity flash = playDownloaded("3.1 分支语句", FlashPlayerActivity.class);
        // The playback task is read from a private field of BaseFlvPlayerActivity.
        IjkPlayerService.PlayTasker tasker = (IjkPlayerService.PlayTasker) get(BaseFlvPlayerActivity.class, flash, "playTasker");
        waitFor(() -> tasker.isPlaying());
        // The FLV is played from the server's content URL.
        assertEquals(server.origin() + "/cws/content/52003/3_1.flv", tasker.getDataSource());
        assertTrue(texts(flash.getWindow().getDecorView()).contains("3.1 分支语句"));
        // Pausing the activity stops the playback.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(flash);
        assertFalse(tasker.isPlaying());
    }

    @Test
    public void downloadedHtmlAndOtherCoursewaresOpenThePageTheInitAnswerGives() {
        // Courseware 52002 is copied as 52006 with type 4, so both types can be served from the
        // same content.
        JSONObject other = (JSONObject) server.find("coursewares", "coursewareId", 52002).clone();
        other.put("coursewareId", "52006");
        other.put("coursewareType", 4);
        server.table("coursewares").add(other);
        downloaded(52002, 2, "MC-CW-2-1", "变量与类型", "2_1.html");
        downloaded(52006, 4, "MC-CW-2-2", "运算符讲解", "2_2.html");
        // Type 2 opens HtmlPlayerActivity and type 4 opens OtherCompatCwActivity. Both are used as
        // OtherCompatCwActivity, the bound of the generic call.
        for (int type : new int[]{2, 4}) {
            String id = type == 2 ? "52002" : "52006";
            OtherCompatCwActivity page = this.<OtherCompatCwActivity>playDownloaded(type == 2 ? "变量与类型" : "运算符讲解",
                    type == 2 ? HtmlPlayerActivity.class : OtherCompatCwActivity.class);
            // The WebView is the first child of the player's container.
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.activity_other_type_cw_player)).getChildAt(0);
            waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            // The loaded page is the URL path that the init answer gives, followed by the
            // courseware id.
            assertEquals(server.origin() + "/cws/home/couresware/play/html/" + id, shadowOf(web).getLastLoadedUrl());
            assertTrue(texts(page.getWindow().getDecorView()).contains("第二章 基本语法（三分屏）"));
        }
    }

    @Test
    public void learningTimeMergesOverlappingIntervals() {
        // The stored span "0-600" is joined with a new span whose start list is [700] and end list
        // is [760]; the two do not overlap, so both spans stay.
        assertEquals("0-600/700-760/", LearnTimeCulation.getTimeSpan("0-600", list(700), list(760)));
        // 0-100 and 50-200 overlap, and so do 50-200 and 150-300, so they merge into 0-300;
        // 400-500 stays separate.
        assertEquals("0-300/400-500/", LearnTimeCulation.getTimeSpan("0-100/50-200", "150-300/400-500"));
        // A reversed span is put in order.
        assertEquals("20-80/", LearnTimeCulation.getTimeSpan("80-20", list(), list()));
        // 5-65 bridges every gap, so the result is 0-70.
        assertEquals("0-70/", LearnTimeCulation.getTimeSpan("0-10/20-30/40-50/60-70", "5-65"));
        // The span 0-10 stays separate because 10 and 15 leave a gap; 15-75 covers 20-70 and runs
        // past it.
        assertEquals("0-10/15-75/", LearnTimeCulation.getTimeSpan("0-10/20-30/40-50/60-70", "15-75"));
        assertEquals("", LearnTimeCulation.getTimeSpan("", ""));
        // 300 + 100 = 400 seconds; the unreadable span "x-1" adds nothing.
        assertEquals(400, LearnTimeCulation.getVideoPlayTime("0-300/400-500/x-1/"));
    }

    // ---- helpers

    /** The student's courseware list of class 3001, reached as the app does. */
    private View coursewareList() {
        // The class record's infoRequired list is set to an empty array on the server before the
        // app loads it.
        server.find("studyClasses", "clazzId", 3001).put("infoRequired", new JSONArray());
        login("student", "abc123");
        main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        // The study tab's fragment is found by the tag "2".
        View tab = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        waitFor(() -> texts(tab).contains("Java 程序设计（2026 春）"));
        tap(tab, "Java 程序设计（2026 春）");
        home = next(main, MyClassActivity.class);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; page 0 is
        // the courseware list.
        View list = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        waitFor(() -> texts(list).contains(CW));
        return list;
    }

    /**
     * Set by downloadedPlayer or playDownloaded, and reused to open the player again.
     */
    private DownloadManagerActivity manager;

    /** The player, opened from the downloaded list (its only way in) on a downloaded "1.1 语言简介". */
    private VideoCwActivity downloadedPlayer() {
        View list = coursewareList();
        network(true);
        queue("sco-1", "1.1 语言简介", 81001);
        // The manager is opened only after the download has finished, so the item is in the
        // downloaded list.
        waitFor(() -> info("sco-1").getStatus() == CwDownloadManager.STATUS_FINISH);
        list.findViewById(R.id.button_courseware_play_off_line).performClick();
        manager = next(home, DownloadManagerActivity.class);
        VideoCwActivity player = play(manager, "1.1 语言简介");
        // The catalog, loaded from the server, lists 1.2, and playback has started.
        waitFor(() -> texts(page(player, 0)).contains("1.2 开发环境") && player.videoPlayer.isPlaying());
        return player;
    }

    private VideoCwActivity play(DownloadManagerActivity manager, String item) {
        // Page 1 of the manager is the downloaded list, where each row has a play button.
        listRow(page(manager, 1), item).findViewById(R.id.btn_play).performClick();
        return next(manager, VideoCwActivity.class);
    }

    /** A finished download of another courseware type, played from the downloaded list. */
    private void downloaded(int cw, int type, String item, String title, String file) {
        // A finished download row is written straight into the database, as if it had been fetched
        // earlier.
        CwDownloadInfo info = new CwDownloadInfo();
        info.setUserId("1");
        info.setClassId("3001");
        info.setCoursewareId(cw);
        info.setCoursewareName(server.find("coursewares", "coursewareId", cw).getString("tenantCoursewareName"));
        info.setCoursewareType(type);
        info.setItemId(item);
        info.setItemTitle(title);
        info.setStatus(CwDownloadManager.STATUS_FINISH);
        info.setUrl(server.origin() + "/cws/content/" + cw + "/" + file);
        // Type 1 is stored as a Flash task and every other type as an HTML task.
        info.setTaskType(type == 1 ? CwDownloadManager.CW_TYPE_FLASH : CwDownloadManager.CW_TYPE_HTML);
        CwDownloadDBManager.INSTANCE.create(info);
    }

    private <T extends android.app.Activity> T playDownloaded(String title, Class<? extends T> player) {
        // On the first call the class and its manager are opened; later calls in the same test
        // reuse them.
        if (home == null) {
            coursewareList().findViewById(R.id.button_courseware_play_off_line).performClick();
            manager = next(home, DownloadManagerActivity.class);
        }
        listRow(page(manager, 1), title).findViewById(R.id.btn_play).performClick();
        return next(manager, player);
    }

    /** A download the player queued in an earlier session (VideoCwActivity.downloadVideo). */
    private void queue(String item, String title, int media) {
        // A video task for courseware 52001 (type 3) with the media's "_sd.mp4" URL on the local
        // server.
        CwDownloadInfo info = new CwDownloadInfo();
        info.setUserId("1");
        info.setClassId("3001");
        info.setCoursewareId(52001);
        info.setCoursewareName(CW);
        info.setCoursewareType(3);
        info.setItemId(item);
        info.setItemTitle(title);
        info.setItemMediaId(media);
        info.setUrl(server.origin() + "/cws/media/" + media + "_sd.mp4");
        info.setTaskType(CwDownloadManager.CW_TYPE_VIDEO);
        // The manager must accept the task; addCwDownloadTask returns false on a refusal.
        assertTrue(CwDownloadService.getDownloadManager().addCwDownloadTask(info));
    }

    private static CwDownloadInfo info(String item) {
        // Looks up the row by user 1, class 3001, courseware 52001 and the item; it is null once
        // the row is deleted.
        return CwDownloadDBManager.INSTANCE.getByCwItemId("1", "3001", "52001", item);
    }

    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type changes: the network is always connected, on Wi-Fi or on mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static View page(FragmentActivity activity, int i) {
        // The tag uses R.id.viewpager, the player's and manager's pager. A page that is missing
        // gives a null fragment here.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
        return f.getView();
    }

    private static ExamPaperManager quizzes(VideoCwActivity player) {
        // The quiz manager is read from a private field of the player.
        return (ExamPaperManager) get(VideoCwActivity.class, player, "examPaperManager");
    }

    /** What the quiz page's script hands the app's _RTE bridge on 提交. */
    private static void answer(ExamDialog quiz, String choice) {
        ((ExamDialog.WebViewJsObject) shadowOf(quiz.webView).getJavascriptInterface("_RTE"))
                .setQTypeAndUserAnswer("{\"baseType\":\"2\",\"userAnswer\":\"" + choice + "\"}");
        // Idling lets the dialog that follows the answer be shown.
        idle();
    }

    private static String page(WebView web) {
        // Returns the HTML last loaded with loadDataWithBaseURL, or null before any load.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The web form as a browser sends it: its hidden fields plus what the user typed, with the page's cookies. */
    private static String sendForm(String url, String... typed) throws Exception {
        // A separate client sends the form outside the app, as a browser would.
        OkHttpClient http = new OkHttpClient();
        // The link is rewritten by ServerOriginInterceptor.rewrite before any request, while the
        // cookie is still looked up under the original url.
        HttpUrl u = ServerOriginInterceptor.rewrite(HttpUrl.parse(url));
        String cookie = CookieManager.getInstance().getCookie(url);
        String form = http.newCall(new Request.Builder().url(u).build()).execute().body().string();
        FormBody.Builder body = new FormBody.Builder();
        // Only hidden inputs written exactly in this form are copied into the body.
        Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"/>").matcher(form);
        while (m.find()) {
            body.add(m.group(1), m.group(2));
        }
        // typed holds name and value pairs in turn, so it needs an even count; an odd count makes
        // typed[i + 1] overflow.
        for (int i = 0; i < typed.length; i += 2) {
            body.add(typed[i], typed[i + 1]);
        }
        // Resolving the encoded path drops the query: ".../evaluation?coursewareId=81001&..." is
        // posted to ".../evaluation".
        Request.Builder post = new Request.Builder().url(u.resolve(u.encodedPath())).post(body.build());
        if (cookie != null) {
            post.header("Cookie", cookie);
        }
        // Returns the text of the server's reply page.
        return http.newCall(post.build()).execute().body().string();
    }

    private static String url(AbsVideoPlayer player) {
        // The URL is read from a private field of AbsVideoPlayer.
        return (String) get(AbsVideoPlayer.class, player, "url");
    }

    /**
     * Returns a growable copy, unlike the fixed-size list from Arrays.asList.
     */
    private static ArrayList<Integer> list(Integer... v) {
        return new ArrayList<>(Arrays.asList(v));
    }

    /**
     * A null target reads a static field. Any reflection failure turns into an AssertionError that
     * fails the test.
     */
    private static Object get(Class<?> c, Object target, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes only static fields, since the target passed to Field.set is null.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
