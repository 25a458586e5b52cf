/*
 * Robolectric tests that drive the student's live-course flow through the real screens against the
 * in-process test server inherited from AppTestBase. Each test logs in, navigates to the live list
 * or the live channel page, taps views and uses waitFor to wait for asynchronous loads. It then
 * checks the shown texts, toasts, started activities and the server's stored tables. A second
 * socket.io client plays the teacher: teacherJoins creates it, teacherGot collects what it
 * receives, and the @After method disconnects it.
 */
package cn.com.telnevan.i.live;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.MyClassActivity;
import cn.com.telnevan.i.activity.PolyvWebViewActivity;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeAdapter;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.fragment.my_study.MyStudyFragment;
import cn.com.telnevan.i.fragment.my_study.StudyCenterFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LiveChatFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LiveFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LivePeopleFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LiveRecordFragment;
import cn.com.telnevan.i.model.my_study.LivePeopleModel;
import cn.com.telnevan.i.view.KeyMapDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J55 live list, J56 live courseware channel page and recordings, J57 watch and chat, J58 audience list. */
public class LiveTest extends AppTestBase {
    /**
     * The live course's title, used to find its row in the list and checked in the channel page
     * and the room toolbar.
     */
    private static final String LIVE = "Java 直播答疑";
    private MainActivity main;
    /**
     * Null until teacherJoins runs; only the tests that bring the teacher in ever set it.
     */
    private Socket teacher;
    /**
     * The socket.io listener thread appends to this list while the test thread polls its size in
     * waitFor, so it needs a list that is safe to use from both threads.
     */
    private final List<String> teacherGot = new CopyOnWriteArrayList<>();

    @After
    public void teacherLeaves() {
        // Tests that never call teacherJoins leave the field null and have nothing to disconnect.
        if (teacher != null) {
            teacher.disconnect();
        }
    }

    @Test
    public void theLiveListEntersTheLiveRoomAndHandsPlaybackToThePlayer() {
        View list = liveList();
        // One row that can be entered now and one that starts later, so both button states are
        // checked.
        View now = listRow(list, LIVE), later = listRow(list, "会计基础 考前串讲");
        // The row's text runs title, teacher and start time in that order. The check is a contains
        // on a prefix, so the start time itself is left open.
        assertTrue(texts(now).contains(LIVE + "\n直播老师 : 李老师\n开始时间 : "));
        Button enter = now.findViewById(R.id.button_live), notYet = later.findViewById(R.id.button_live);
        assertEquals("进入直播", enter.getText());
        assertTrue(enter.isEnabled());
        assertEquals("未开始", notYet.getText());
        assertFalse(notYet.isEnabled());
        assertFalse(later.findViewById(R.id.button_playback).isShown()); // nothing recorded yet

        enter.performClick();
        PolyvWebViewActivity room = next(main, PolyvWebViewActivity.class);
        WebView web = room.findViewById(R.id.webview);
        // The room URL is built from the server origin and the channel id ch3001.
        assertEquals(server.origin() + "/live/room/ch3001/cas", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "直播"); // the page loads
        // The title reaches the toolbar only after the title callback above has run.
        assertTrue(texts(room.findViewById(R.id.toolbar)).contains(LIVE));

        // Clearing this first means the assertions see the request made by this click, not one
        // left over from an earlier test.
        StartPlayerUtils.lastRequest = null;
        now.findViewById(R.id.button_playback).performClick();
        assertNotNull(StartPlayerUtils.lastRequest.chapter);
        assertTrue(StartPlayerUtils.lastRequest.downLoad);
    }

    @Test
    public void aStudentWithoutLivesIsSentToChooseCourses() {
        // An empty liveChannels table makes the list show its empty state instead of rows.
        server.table("liveChannels").clear();
        View list = liveList();
        assertTrue(texts(list).contains("您还没有直播课程~"));
        tap(list, "去选课");
        // The choose-courses button switches the main screen to tab index 1.
        assertEquals(1, main.getCurrentTab());
        // Waits until OkGo has no running calls, so requests the tab switch started have ended
        // before the test finishes.
        waitFor(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void theChannelPageListsTheLiveAndItsRecordingsWhichPlay() {
        LiveActivity page = start(LiveActivity.class, channelIntent());
        View root = page.getWindow().getDecorView();
        // The channel data and its recordings load asynchronously, so the recording title is the
        // signal that both have arrived.
        waitFor(() -> texts(root).contains("第一次直播答疑回放"));
        assertTrue(texts(root).contains(LIVE + "\n进入直播室\n第一次直播答疑回放"));
        // cr3001 is the chat room id that the chat and presence checks use later.
        assertEquals("cr3001", page.getLiveChannelData().data.chatroom);

        tap(root, "第一次直播答疑回放");
        // Tapping a recording adds LiveRecordFragment to the page's fragment manager, and top
        // returns the last fragment added.
        LiveRecordFragment record = (LiveRecordFragment) top(page);
        assertTrue(texts(record.getView()).contains("第一次直播答疑回放"));
        assertEquals(server.origin() + "/live/media/rec3001-1.mp4", url(record.player_live_record));
        assertTrue(record.player_live_record.isPlaying());
    }

    @Test
    public void theChannelPageSaysWhyTheLiveCannotBeEntered() {
        Intent intent = channelIntent();
        JSONObject ch = server.find("liveChannels", "cid", "ch3001");
        // Each case names a channel field, its new JSON value and the toast expected when
        // entering. For example, startOffsetMin set to 60 must give 不在开播时间.
        String[][] cases = {{"startOffsetMin", "60", "不在开播时间"}, {"disabled", "true", "房间被禁用"},
                {"resting", "true", "主播在休息"}, {"streaming", "false", "主播不在家..."}};
        for (String[] c : cases) {
            // The copy is taken before the change, and clear plus putAll restore it, so each case
            // alters only its own field.
            JSONObject seed = (JSONObject) ch.clone();
            // JSONObject.parse turns "60", "true" and "false" into a number and booleans rather
            // than strings.
            ch.put(c[0], JSONObject.parse(c[1]));
            assertEquals(c[2], enterLiveToast(intent));
            ch.clear();
            ch.putAll(seed);
        }
        // Removing every student from class 3001 makes the channel request fail for this student.
        // The intent was already built above, so the page can still be started.
        server.find("studyClasses", "clazzId", 3001).getJSONArray("students").clear();
        LiveActivity page = start(LiveActivity.class, intent);
        waitFor(() -> "获取直播频道信息失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(page.getWindow().getDecorView()).contains("进入直播室"));
    }

    @Test
    public void watchingTheLiveShowsTheStreamAndHistoryAndChatsBothWays() throws Exception {
        LiveFragment live = enterLive();
        // The live stream's URL is read from the player by reflection.
        assertEquals(server.origin() + "/live/media/ch3001.flv", url(live.playerLive));
        assertTrue(live.playerLive.isPlaying());
        View chat = chat(live).getView();
        // The stored history message must appear before any live chat happens.
        waitFor(() -> texts(chat).contains("李老师 : 同学们好，直播马上开始"));

        teacherJoins();
        waitFor(() -> texts(chat).contains("李老师 加入直播"));
        send(live, "老师，泛型擦除是什么意思？");
        // The teacher's socket counts every newMessage event, so exactly one must arrive after the
        // student's single send.
        waitFor(() -> teacherGot.size() == 1);
        assertTrue(texts(chat).contains("小张 : 老师，泛型擦除是什么意思？"));
        assertTrue(teacherGot.get(0).contains("\"from\":\"小张\""));
        // Index 0 is the seeded history message, so the student's message is stored second, with
        // the student's user id 1.
        JSONObject stored = messages().getJSONObject(1);
        assertEquals(1, stored.getIntValue("fromId"));
        assertEquals("老师，泛型擦除是什么意思？", stored.getString("text"));

        // The message is sent as an org.json object, which the socket.io client serializes as
        // JSON, addressed to room cr3001.
        teacher.emit("newMessage", "cr3001", new org.json.JSONObject("{\"type\":\"text\",\"text\":\"编译后类型参数被擦掉\"}"));
        waitFor(() -> texts(chat).contains("李老师 : 编译后类型参数被擦掉"));
        // Three stored messages: the history one, the student's and the teacher's.
        assertEquals(3, messages().size());
        // each name is drawn in its own opaque colour of the palette
        int student = nameColor(textView(chat, "小张 : 老师，泛型擦除是什么意思？"));
        int teacherColor = nameColor(textView(chat, "李老师 : 编译后类型参数被擦掉"));
        // The unsigned shift leaves only the alpha byte, and 0xFF means fully opaque. A signed
        // shift would give -1 here.
        assertEquals(0xFF, student >>> 24);
        assertEquals(0xFF, teacherColor >>> 24);
        assertNotEquals(student, teacherColor);
    }

    @Test
    public void aMessageMustBeNeitherEmptyNorLongerThanTheLimit() {
        LiveFragment live = enterLive();
        waitFor(() -> texts(chat(live).getView()).contains("同学们好"));
        // The empty text and then 141 characters, one over the 140 limit, must each be refused
        // with their own toast.
        send(live, "");
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 141; i++) {
            tooLong.append('字');
        }
        send(live, tooLong.toString());
        assertEquals("长度不能超过140个字符", ShadowToast.getTextOfLatestToast());
        idle();
        // Neither refused text was stored, so only the seeded history message remains, and the
        // input dialog stays open.
        assertEquals(1, messages().size());
        assertTrue(dialog(live).getDialog().isShowing());
    }

    @Test
    public void theAudienceListFollowsJoinsAndLeavesAndTheHeartbeatKeepsTheStudentListed() throws Exception {
        LiveFragment live = enterLive();
        TabLayout tabs = live.mTab;
        // A "(" in the second tab's title means the online count has loaded.
        waitFor(() -> texts(chat(live).getView()).contains("同学们好") && tabs.getTabAt(1).getText().toString().contains("("));
        View people = showPeople(live);
        waitFor(() -> texts(people).contains("小张"));
        assertEquals("在线成员(1)", tabs.getTabAt(1).getText().toString());

        teacherJoins();
        waitFor(() -> texts(people).contains("李老师"));
        assertEquals("在线成员(2)", tabs.getTabAt(1).getText().toString());
        // The server's presence map holds one last-seen entry per user id in the room, so two
        // users give two entries.
        assertEquals(2, presence().size());

        teacher.disconnect();
        waitFor(() -> !texts(people).contains("李老师"));
        assertEquals("在线成员(1)", tabs.getTabAt(1).getText().toString());
        // After the teacher's socket disconnects, only the student's id 1 remains.
        assertEquals(List.of(1), List.copyOf(presence().keySet()));

        // five quiet minutes drop the student from the list; the minute heartbeat brings him back
        presence().put(1, System.currentTimeMillis() - 300_000);
        // Reloading with the student's last-seen time 300 000 ms in the past must drop the count
        // to zero.
        showPeople(live);
        waitFor(() -> "在线成员(0)".contentEquals(tabs.getTabAt(1).getText()));
        new LivePeopleModel().postHeartbeat("cr3001"); // what the page's timer sends every minute
        // The heartbeat must move the last-seen time into the last 60 000 ms.
        waitFor(() -> presence().get(1) > System.currentTimeMillis() - 60_000);
        showPeople(live);
        waitFor(() -> texts(people).contains("小张"));
    }

    // ---- helpers

    /** The colour of the name that begins a chat line. */
    private static int nameColor(TextView line) {
        // Takes the first colour span covering the line's first character. This assumes the line
        // starts with such a span, or indexing [0] fails.
        return ((android.text.Spanned) line.getText())
                .getSpans(0, 1, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** The student's live list: study tab, page 直播课程. */
    private View liveList() {
        login("student", "abc123");
        main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        // The main screen registers its study page under tag "2". The live list is the study
        // centre's second page.
        StudyCenterFragment centre = ((MyStudyFragment) main.getSupportFragmentManager().findFragmentByTag("2"))
                .findChildFragment(StudyCenterFragment.class);
        centre.tablayout.getTabAt(1).select();
        idle();
        // "android:switcher:<pager id>:<position>" is the tag the support FragmentPagerAdapter
        // gives its pages. Position 1 is the live list.
        View list = centre.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
        // Either the live title or the empty-state text ends the wait, so the empty-list test can
        // use this helper too.
        waitFor(() -> texts(list).contains(LIVE) || texts(list).contains("您还没有直播课程~"));
        return list;
    }

    /**
     * The intent that opens the live courseware of class 3001. The class's courseware list hands every courseware,
     * the live one too, to the external player; the app's only starter of the channel page is
     * CoursewarePlayHelper.toPlay (from the download list), so the live courseware the list shows goes through it.
     */
    @SuppressWarnings("unchecked")
    private Intent channelIntent() {
        // The class's infoRequired list is set to an empty JSON array before the student logs in.
        server.find("studyClasses", "clazzId", 3001).put("infoRequired", new JSONArray());
        login("student", "abc123");
        main = startApp();
        main.findViewById(R.id.tab_study).performClick();
        idle();
        View study = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        waitFor(() -> texts(study).contains("Java 程序设计（2026 春）"));
        tap(study, "Java 程序设计（2026 春）");
        MyClassActivity home = next(main, MyClassActivity.class);
        Fragment cws = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The courseware page's adapter is private, so it is read by reflection once its modules
        // have loaded.
        MultiItemTypeAdapter<CoursewareModule> modules = field(cws, "mAdapter", MultiItemTypeAdapter.class);
        waitFor(() -> modules.getDatas() != null && !modules.getDatas().isEmpty());
        Courseware live = null;
        for (CoursewareModule m : modules.getDatas()) {
            for (Courseware c : m.learnInfo) {
                // Keeps the last courseware of type 10 across all modules. If none exists, live
                // stays null.
                live = c.coursewareType == 10 ? c : live;
            }
        }
        CoursewarePlayHelper.toPlay(home, home.classId, live, 1, 0, "Java 程序设计（2026 春）");
        // toPlay must have started LiveActivity, and its intent is returned for later starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the channel page and taps 进入直播室; returns the toast it shows. */
    private String enterLiveToast(Intent intent) {
        // Resetting first makes the wait below end on this page's toast, not on a toast from an
        // earlier case.
        ShadowToast.reset();
        LiveActivity page = start(LiveActivity.class, intent);
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("进入直播室"));
        tap(root, "进入直播室");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused entry must not push the live fragment.
        assertFalse(top(page) instanceof LiveFragment);
        return ShadowToast.getTextOfLatestToast();
    }

    private LiveFragment enterLive() {
        LiveActivity page = start(LiveActivity.class, channelIntent());
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("进入直播室"));
        tap(root, "进入直播室");
        waitFor(() -> top(page) instanceof LiveFragment);
        return (LiveFragment) top(page);
    }

    private static Fragment top(LiveActivity page) {
        List<Fragment> all = page.getSupportFragmentManager().getFragments();
        // Assumes the page has at least one fragment, since the last index is size - 1.
        return all.get(all.size() - 1);
    }

    /** Shows the 在线成员 tab (again), which reloads the list. */
    private static View showPeople(LiveFragment live) {
        // Selecting an already selected tab does not count as a new selection, so the first tab is
        // selected first to force the second to reload.
        live.mTab.getTabAt(0).select();
        live.mTab.getTabAt(1).select();
        idle();
        return people(live).getView();
    }

    private static LiveChatFragment chat(LiveFragment live) {
        return (LiveChatFragment) live.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    private static LivePeopleFragment people(LiveFragment live) {
        return (LivePeopleFragment) live.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
    }

    private static KeyMapDialog dialog(LiveFragment live) {
        // The input dialog is added to the live fragment's child manager under this tag, and it is
        // null until first opened.
        return (KeyMapDialog) live.getChildFragmentManager().findFragmentByTag("LiveChatFragment");
    }

    /** Taps 我要提问, types the text and taps 发送. */
    private static void send(LiveFragment live, String text) {
        // The dialog is opened only when it is absent or hidden. A refused send leaves it open,
        // and the next send reuses it.
        if (dialog(live) == null || !dialog(live).getDialog().isShowing()) {
            chat(live).layout_chat.performClick();
            idle();
        }
        View box = dialog(live).getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.et_comment)).setText(text);
        box.findViewById(R.id.tv_send).performClick();
        idle();
    }

    /** The teacher joins the chat room from another device, through socket.io with his own session. */
    @SuppressWarnings("unchecked")
    private void teacherJoins() throws Exception {
        // server.login(2) returns the session id for user 2, the teacher.
        String sid = server.login(2);
        IO.Options options = new IO.Options();
        // forceNew gives the teacher his own connection manager instead of a shared cached one.
        options.forceNew = true;
        teacher = IO.socket(server.origin(), options);
        // Adds a Cookie header carrying the teacher's session id to the request headers of every
        // transport the manager opens.
        teacher.io().on(Manager.EVENT_TRANSPORT, t -> ((Transport) t[0]).on(Transport.EVENT_REQUEST_HEADERS,
                h -> ((Map<String, List<String>>) h[0]).put("Cookie", List.of("authorization=" + sid))));
        // The room is joined in the connect handler, so the join runs only once the socket is
        // connected.
        teacher.on(Socket.EVENT_CONNECT, a -> teacher.emit("join", "cr3001"));
        // String.valueOf keeps the payload's JSON text, which the chat test searches for the
        // sender field.
        teacher.on("newMessage", a -> teacherGot.add(String.valueOf(a[0])));
        teacher.connect();
    }

    private JSONArray messages() {
        return server.find("liveChannels", "cid", "ch3001").getJSONArray("messages");
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Long> presence() {
        // _livePresence maps a chat room id to a map of user id to last-seen time in milliseconds.
        return ((Map<String, Map<Integer, Long>>) server.db.get("_livePresence")).get("cr3001");
    }

    private static String url(AbsVideoPlayer player) {
        return field(player, "url", String.class);
    }

    private static <T> T field(Object o, String name, Class<T> type) {
        // getDeclaredField sees only one class, so the loop walks up the superclasses until one
        // declares the field.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // type.cast throws ClassCastException when the field's value is not of the
                // requested type.
                return type.cast(f.get(o));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the hierarchy declares the field.
        throw new AssertionError("no field " + name);
    }
}
