/*
 * Plays the video lessons of one courseware, item by item, with a catalog tab and an introduction
 * tab below the player. Intent extras fill the courseware fields, and catalog clicks arrive as
 * RxBus events that lead to loadCwItem. loadCwItem looks up any finished download, fetches the
 * server learn-time string and the video info, then calls playVideo, which picks a URL by
 * protocol. playVideo also starts two self-repeating handler loops: one adds learn time every 5 s
 * and one checks the play position every second for quiz and objective tags. The player's action
 * callback pushes second marks into recordSyncHelper's start and stop lists, which saveTimeSpan
 * merges into stored time spans; leaving the screen flushes these records and saves the last
 * position.
 */
package cn.com.telnevan.i.activity.cws;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CourseSearchActivity;
import cn.com.telnevan.i.activity.CustomerServiceActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.base.BaseFragmentPagerAdapter;
import cn.com.telnevan.i.bean.FeedBackBean;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwTag;
import cn.com.telnevan.i.bean.my_study.cws.VideoInfo;
import cn.com.telnevan.i.courseware.ExamDialog;
import cn.com.telnevan.i.courseware.ExamPaperManager;
import cn.com.telnevan.i.courseware.ExamParseDialog;
import cn.com.telnevan.i.courseware.LearnRecordDBHelper;
import cn.com.telnevan.i.courseware.LearnTimeCulation;
import cn.com.telnevan.i.courseware.NetWorkReceiver;
import cn.com.telnevan.i.courseware.OnNetChangeListener;
import cn.com.telnevan.i.courseware.OnResponseListener;
import cn.com.telnevan.i.courseware.RecordSyncHelper;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;
import cn.com.telnevan.i.courseware.download.CwUtils;
import cn.com.telnevan.i.dao.CwsPlayRecord;
import cn.com.telnevan.i.dao.CwsTimeRecord;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.event.cws.VideoDownloadEvent;
import cn.com.telnevan.i.event.cws.VideoPlayEvent;
import cn.com.telnevan.i.fragment.my_study.child.cws.IntroduceFragment;
import cn.com.telnevan.i.fragment.my_study.child.cws.VideoCatalogFragment;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.edu.videoplayer_lib.DWMediaManager;
import com.edu.videoplayer_lib.VideoPlayerManager;
import com.edu.videoplayer_lib.action.UserActionStandard;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import com.orhanobut.logger.Logger;
import com.rey.material.app.SimpleDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频课件播放页
 * */

public class VideoCwActivity extends BaseActivity implements OnNetChangeListener {
    public static final String TAG = VideoCwActivity.class.getSimpleName();
    /** RxBus事件类型 */
    public static final String RXBUS_EVENT_TYPE = "VideoPlayerActivityBus";

    //-------------------------------------------------- 视频类型 ------------------------------------------------------

    /** 本地视频 */
    public static final int VIDEO_LOCAL = 2;
    /**
     * Protocol value read from videoInfo.url.protocol; for this protocol the url field is used as
     * a video id rather than as part of a built address.
     */
    public static final int VIDEO_CC = 16;
    /** 阿里 */
    public static final int VIDEO_ALI = 32;

    /** Handler消息
     * MSG_INC_LEARN_DURATION      累加学时
     * MSG_CHECK_POSITION          检查播放进度
     */
    public static final int MSG_CHECK_POSITION = 2;
    /**
     * Both codes re-post themselves from handleMessage, so each runs as a loop until its messages
     * are removed.
     */
    public static final int MSG_INC_LEARN_DURATION = 3;

    /** 保存学习时长的时间间隔 */
    private static final int SAVE_LEARN_TIME_DURATION = 5;

    /**
     * Deserialized from the "courseware" extra; when it is null, the id, type and name fields
     * below keep their defaults (0 or null).
     */
    public Courseware courseware;
    public long coursewareId;
    /** 课件名称 */
    public String coursewareName;
    public int coursewareType;
    /**
     * Passed into download tasks and into learn-duration and play-record saves.
     */
    public long moduleUserId;
    /** 课件模块标识 */
    public static int moduleFlag = 0;

    /** 当前目录项 */
    private VideoCwCatalogItem curCatalogItem;
    public String initItemName;
    /**
     * Item id from the intent, handed to the catalog fragment as its initial item.
     */
    public String initItmeId;
    public String curItemName;
    /**
     * Empty until the first loadCwItem; the VideoPlayEvent handler checks it to tell a first load
     * from a switch that must flush the previous item.
     */
    public String curItemId;

    /**
     * String form of the current item's media id, used as the feedback courseware id.
     */
    public String mediaId;
    /**
     * Read from the "class_id" extra and passed to the catalog fragment and download tasks.
     */
    public String classId;

    /**
     * Play position in milliseconds, the unit of the player position and of tag.time. It is seeded
     * from the saved play record as the start position and refreshed by both handler loops, so
     * saveLastTime stores a value at most about a second old.
     */
    private int currentPlayPosition = 0;
    /**
     * Titles for the pager adapter, in the same order as viewPagerFragments: catalog first, then
     * introduction.
     */
    private String[] tabs = {"目录", "介绍"};
    private List<BaseFragment> viewPagerFragments;
    /**
     * Last quiz tag reached by checkPosition; onOKClick, syncScose and the clearing of the exam
     * flag all read it.
     */
    private VideoCwTag currentItemTag;
    private String userId;
    /**
     * File path of the current item's finished download, or empty when there is none; an empty
     * value means network playback, and only then does on3GConnected react.
     */
    private String localPath;
    private VideoInfo curVideoInfo;
    /**
     * Duration in milliseconds, refreshed on each learn tick; saveTimeSpan does nothing while it
     * is 0.
     */
    private int videoDuration = 0;
    //学习时长记载
    private RecordSyncHelper recordSyncHelper;
    /**
     * Server time-span string fetched before each network playback and merged into local spans by
     * saveTimeSpan; offline loads do not refresh it.
     */
    private String learnTimeString = "";
    /**
     * From the "playback" extra; when true, the catalog fragment gets false as its last argument.
     */
    private boolean isPalyback = false;
    /**
     * Registered once by playVideo and unregistered in onDestroy; onNetChange callbacks go to this
     * activity.
     */
    private NetWorkReceiver netWorkReceiver;
    /**
     * Rebuilt from the def bits on every getUrl call.
     */
    private String[] definitionArray;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.player)
    public VideoPlayerStandard videoPlayer;
    @BindView(R.id.tab)
    public TabLayout mTab;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.layout_authSourceType5)
    public LinearLayout layout_authSourceType5;
    private VideoCatalogFragment catalogFragment;
    private IntroduceFragment introduceFragment;
    /**
     * Built in init with the JS listener and the parse callback; it shows and hides the quiz and
     * parse dialogs and holds the right answer for the current quiz.
     */
    private ExamPaperManager examPaperManager;

    //反馈
    FeedBackBean feedBackBean=new FeedBackBean();
    /**
     * Registered globally on AbsVideoPlayer in initView. Codes 5, 6 and 12 close a watched span by
     * adding the current second to stopTimeList, and 13 and 14 open one in startTimeList; for
     * example 83,400 ms is stored as 83. Code 6 also flushes the remaining records on a background
     * thread.
     */
    private UserActionStandard userAction = new UserActionStandard() {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 5:
                    recordSyncHelper.stopTimeList.add(getCurrentPosition() / 1000);
                    break;
                case 6:
                    recordSyncHelper.stopTimeList.add(getCurrentPosition() / 1000);
                    toSubmitSurplusRecourd();  //提交剩余的停留时间列表
                    break;
                case 12:
                    recordSyncHelper.stopTimeList.add(getCurrentPosition() / 1000);
                    break;
                case 13:
                    recordSyncHelper.startTimeList.add(getCurrentPosition() / 1000);
                    break;
                case 14:
                    recordSyncHelper.startTimeList.add(getCurrentPosition() / 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /** 答题解析框的回调 */
    private ExamParseDialog.Callback callback = new ExamParseDialog.Callback() {
        @Override
        public void setQTypeAndUserAnswer(String msg) {
            onSetQTypeAndUserAnswer(msg);
        }

        @Override
        public void onOKClick(View v) {
            if (videoPlayer == null) {
                return;
            }

            //在暂停状态下才有效
            if (videoPlayer.isPlaying()) {
                return;
            }

            // Walks the tags in list order and stops at the one with the same time as the current
            // quiz, so previousTag ends as the tag just before it, or null when the quiz is first.
            // If no time matches, it ends as the last tag.
            VideoCwTag previousTag = null;
            if (curCatalogItem.tags != null && curCatalogItem.tags.size() > 0) {
                List<VideoCwTag> tags = curCatalogItem.tags;
                for (int i = 0; i < tags.size(); i++) {
                    VideoCwTag tag = tags.get(i);
                    if (tag.time == currentItemTag.time) {
                        //找到当前tag，退出循环
                        break;
                    }
                    previousTag = tag;
                }
            }

            //播放
            if (previousTag == null) {
                videoPlayer.seekTo(0);
                videoPlayer.resumeVideo();
            } else {
                // Restarts 1500 ms past the previous tag, outside checkPosition's 1000 ms window,
                // so that tag does not fire again at once; for example tags at 10,000 and 40,000
                // with the quiz at 40,000 seek to 11,500.
                videoPlayer.seekTo((int) previousTag.time + 1500);
                videoPlayer.resumeVideo();
            }
            // Closing the parse dialog only after the seek means the replay starts as the dialog
            // goes.
            examPaperManager.hideExamParseDialog();
        }

        @Override
        public void onCancelClick(View v) {
            //在暂停状态下才有效
            if (videoPlayer == null) {
                return;
            }
            if (videoPlayer.isPlaying()) {
                return;
            }
            //播放
            videoPlayer.resumeVideo();
            // Unlike OK, cancel resumes from the paused point without seeking back.
            examPaperManager.hideExamParseDialog();
        }
    };
    /** 防止重复弹出题目 */
    private volatile Set<String> loadingExam = new HashSet<>();
    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread;
     * releaseHandler clears and nulls it, which turns both send methods into no-ops.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INC_LEARN_DURATION:
                    //累计学时
                    increaseLearnDuration();
                    // Re-posting after the work keeps the loop alive while paused;
                    // increaseLearnDuration itself skips ticks when nothing is playing.
                    sendIncLearnDurationMsgDelayed();
                    break;
                case MSG_CHECK_POSITION:
                    //检查课件中的题目
                    currentPlayPosition = getCurrentPosition();
                    checkPosition(currentPlayPosition);
                    sendCheckPositionMsgDelayed();
                    break;
            }
        }
    };
    /**
     * Answers submitted in the exam dialog go to the same handler as those from the parse dialog.
     */
    private ExamDialog.OnJsListener onJsListener = new ExamDialog.OnJsListener() {
        @Override
        public void setQTypeAndUserAnswer(String str) {
            onSetQTypeAndUserAnswer(str);
        }
    };
    /** 网络状态监听是否已注册 */
    private boolean netWorkReceiverHasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, so playback is not cut by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sets the shared player flag to non-live mode before the layout creates the player.
        VideoPlayerManager.IS_LIVE = false;
        setContentView(R.layout.activity_video_cw);
        // Must run before init, because initView uses the bound toolbar, player, tabs and pager.
        ButterKnife.bind(this);
        // Fills classId, coursewareId and isPalyback, which initView needs for the catalog
        // fragment.
        receiveIntent();
        init();
    }

    //-------------------------------------------------- 初始化操作 ------------------------------------------------------
    private void init() {
        initView();

        initRxBus();

        // The feedback button pauses the video before the feedback flow opens; loadCwItem
        // refreshes the bean once an item title is known.
        addFeedBackButton(getFeedBackData(),()->{
            //pauseVideo
            if (videoPlayer!=null){
                videoPlayer.pauseVideo();
            }
        });

        //userId
        userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        //时间queue
        recordSyncHelper = new RecordSyncHelper();
        netWorkReceiver = new NetWorkReceiver();
        examPaperManager = new ExamPaperManager(this, onJsListener, callback);
    }

    private FeedBackBean getFeedBackData() {
        // Mutates and returns the single feedBackBean instance, so every caller sees the latest
        // item.
        feedBackBean.coursewareId = mediaId;
        feedBackBean.coursewareName=coursewareName+"-"+curItemName;
        return feedBackBean;
    }

    @OnClick(R.id.tv_customer)
    public void onClickCustomer(View view) {
        videoPlayer.pauseVideo();
        // These three flavors call the application's service call; every other flavor opens
        // CustomerServiceActivity.
        if(FlavorUtils.isCei() || FlavorUtils.isJXUT() || FlavorUtils.isSNIE()){
            BaseApplication.getInstance().callService(this);
        }else{
            startActivity(new Intent(this, CustomerServiceActivity.class));
        }
    }

    /** 去付款 */
    @OnClick(R.id.tv_payment)
    public void onClickPay(View view){
        // Does nothing for the three service-call flavors; otherwise it passes the "class_name"
        // extra to the search screen. The trial dialog calls this with a null view.
        if(!(FlavorUtils.isCei() || FlavorUtils.isJXUT() || FlavorUtils.isSNIE())){
            videoPlayer.pauseVideo();
            Intent intent = new Intent(VideoCwActivity.this, CourseSearchActivity.class);
            intent.putExtra("class_name", getIntent().getStringExtra("class_name"));
            startActivity(intent);
        }
    }

    /**
     * All three subscriptions are stored under this activity, so RxBus.unSubscribe(this) in
     * onDestroy drops them together.
     */
    private void initRxBus() {
        //断网提示
        Subscription rxSubscription = RxBus.getDefault().toObserverable(NetworkErrorEvent.class)
                .subscribe(new Action1<NetworkErrorEvent>() {
                    @Override
                    public void call(NetworkErrorEvent event) {
                        try {
                            // A null eventType throws here and is caught and printed, so an
                            // untagged event leaves the screen open.
                            if (event.eventType.equals(RXBUS_EVENT_TYPE)) {
                                showToast( "网络请求失败!");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        //目录项点击事件
        Subscription rxSubscription2 = RxBus.getDefault().toObserverable(VideoPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoPlayEvent>() {
                    @Override
                    public void call(VideoPlayEvent catalogItemEvent) {
                        if (catalogItemEvent.catalogItem != null) {
                            String itemId = catalogItemEvent.catalogItem.id;
                            // Clicking the item already loaded only resumes a paused player; it
                            // does not reload or reset the position.
                            if (!TextUtils.isEmpty(curItemId) && curItemId.equals(itemId)) {
                                //点击的是当前目录项，未播放时继续播放
                                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                                    //播放
                                    videoPlayer.performStartClick();
                                    currentPlayPosition = getCurrentPosition();
                                }
                            } else {
                                //点击的是新的目录项
                                //停止录制
                                if (!TextUtils.isEmpty(curItemId)) {
                                    // Switching away from a loaded item stops both loops first, so
                                    // no tick runs against the old item while it is being flushed.
                                    if (mainHandler != null) {
                                        mainHandler.removeMessages(MSG_CHECK_POSITION);
                                        mainHandler.removeMessages(MSG_INC_LEARN_DURATION);
                                    }
                                    //保存播放记录
                                    saveLastTime();
                                    //提交剩余的时间记录
                                    toSubmitSurplusRecourd();
                                    // The flush runs on another thread, and loadCwItem soon clears
                                    // the start and stop lists through stopRecordSync; this 200 ms
                                    // pause on the main thread gives the flush time to read them
                                    // first.
                                    try {//等待剩余记录提交
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //查询播放进度
                                CwsPlayRecord record = LearnRecordDBHelper.getInstance().queryItemPlayRecord(
                                        userId, String.valueOf(coursewareId), itemId);
                                // Resumes the new item from its saved position for this user and
                                // courseware, or from 0 when no record exists.
                                if (record != null) {
                                    currentPlayPosition = record.getLastPlatingTime();
                                } else {
                                    currentPlayPosition = 0;
                                }
                                //加载课件
                                loadCwItem(catalogItemEvent.catalogItem);
                            }
                        }
                    }
                });

        //下载事件
        Subscription rxSubscription3 = RxBus.getDefault().toObserverable(VideoDownloadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoDownloadEvent>() {
                    @Override
                    public void call(VideoDownloadEvent videoDownloadEvent) {
                        // Download requests from the catalog fragment start the video-info lookup
                        // below.
                        VideoCwCatalogItem catalogItem = videoDownloadEvent.catalogItem;
                        downloadVideo(catalogItem);
                    }
                });

        RxBus.getDefault().addSubscription(this, rxSubscription);
        RxBus.getDefault().addSubscription(this, rxSubscription2);
        RxBus.getDefault().addSubscription(this, rxSubscription3);
    }
    /** 下载视频 */
    private void downloadVideo(final VideoCwCatalogItem item) {
        // This local shadows the mediaId field and holds the item's numeric media id.
        long mediaId = item.mediaId;
        CwUtils.requestVideoInfo("" + mediaId, new JsonCallback<VideoInfo>() {
            @Override
            public void onSuccess(VideoInfo videoInfo, Call call, Response response) {
                // A missing info or url object ends the request silently, with no toast.
                if (videoInfo !=null && videoInfo.url !=null){
                    int type = videoInfo.url.protocol;
                    String videoId = videoInfo.url.url;
                    CwDownloadInfo cwDownloadInfo = new CwDownloadInfo();
                    cwDownloadInfo.setUserId(userId);
                    cwDownloadInfo.setModuleUserId(moduleUserId);
                    cwDownloadInfo.setClassId(classId);
                    cwDownloadInfo.setCoursewareName(coursewareName);
                    cwDownloadInfo.setCoursewareId(coursewareId);
                    cwDownloadInfo.setCoursewareType(coursewareType);
                    cwDownloadInfo.setItemId(item.id);
                    cwDownloadInfo.setItemTitle(item.title);
                    cwDownloadInfo.setItemMediaId(mediaId);
                    // Local and ALI protocols download from getUrl with default clarity as task
                    // type 101; CC downloads by the raw video id as type 100, and other protocols
                    // add nothing. A true result marks the catalog item with status 2, and false
                    // shows the already-added toast.
                    if (type == VIDEO_LOCAL || type == VIDEO_ALI) {
                        String url = getUrl(videoInfo,0);
                        Logger.t(TAG).i(url);
                        cwDownloadInfo.setUrl(url);
                        cwDownloadInfo.setTaskType(101);
                        if (CwDownloadService.getDownloadManager().addCwDownloadTask(cwDownloadInfo)) {
                            catalogFragment.notifyItemStatusChange(item, 2);
                            ToastUtils.showToastInUIQueue(R.string.str_add_download);
                        } else {
                            ToastUtils.showToastInUIQueue(R.string.str_has_add_download);
                        }
                    }else if (type == VIDEO_CC){
                        cwDownloadInfo.setUrl(videoId);
                        cwDownloadInfo.setTaskType(100);
                        if (CwDownloadService.getDownloadManager().addCwDownloadTask(cwDownloadInfo)) {
                            catalogFragment.notifyItemStatusChange(item, 2);
                            ToastUtils.showToastInUIQueue(R.string.str_add_download);
                        } else {
                            ToastUtils.showToastInUIQueue(R.string.str_has_add_download);
                        }
                    }
                }

            }
        });
    }
    //-------------------------------------------------- 数据保存以及释放 ------------------------------------------------------
    @Override
    public void onPause() {
        super.onPause();
        // Players are released here only when the activity is finishing, so a paused screen keeps
        // its player for return.
        if (isFinishing()) {
            VideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressedSupport() {
        //返回键处理
        if (!AbsVideoPlayer.backPressed()) {
            // Data is saved only when the player's backPressed returns false; when it returns
            // true, the press is left to the player and this screen stays open.
            exitSaveData();
            super.onBackPressedSupport();
        }
    }

    /**
     * Shared by the back key and the toolbar arrow: it flushes the records on a background thread,
     * waits 200 ms on the calling thread, then stores the last position.
     */
    private void exitSaveData() {
        //提交剩余的时间记录，保存开始时间列表和停止时间列表
        toSubmitSurplusRecourd();
        try {//等待剩余记录提交
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //保存播放记录
        saveLastTime();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared DWMediaManager speed to 1.0 and hides the speed control, because that
        // singleton outlives this screen.
        super.onDestroy();
        AbsVideoPlayer.releaseAllVideos();
        stopRecordSync();
        RxBus.getDefault().unSubscribe(this);
        releaseNetworkReceiver();
        releaseHandler();

        DWMediaManager.instance().setSpeed(1.0f);
        DWMediaManager.instance().isShowSpeed=false;
    }

    //-------------------------------------------------- 普通UI操作 ------------------------------------------------------
    private void receiveIntent() {
        // Extras read: "playback", "class_id", "courseware", "courseware_item_id" and
        // "courseware_item_name"; the item name is stored but not used elsewhere in this class.
        isPalyback = getIntent().getBooleanExtra("playback", false);
        classId = getIntent().getStringExtra("class_id");
        this.courseware = (Courseware) getIntent().getSerializableExtra("courseware");
        if (this.courseware !=null){
            this.coursewareName = courseware.tenantCoursewareName;
            this.coursewareId = courseware.tenantCoursewareId;
            this.coursewareType = courseware.coursewareType;
            this.moduleUserId = this.courseware.moduleUserId;
        }

        this.initItmeId = getIntent().getStringExtra("courseware_item_id");
        this.initItemName = getIntent().getStringExtra("courseware_item_name");

    }

    private void initView() {
        setTitleAndBackspace("");

        // Static registration, so this activity's userAction receives the player's action events.
        AbsVideoPlayer.setJcUserAction(userAction);

        viewPagerFragments = new ArrayList<>();

        // The last argument is true only when this is not playback and "class_authsourcetype" is
        // not 5; a missing extra reads as -1.
        catalogFragment = VideoCatalogFragment.newInstance(classId, String.valueOf(coursewareId),
                initItmeId,!isPalyback && getIntent().getIntExtra("class_authsourcetype", -1) != 5);
        viewPagerFragments.add(catalogFragment);
        introduceFragment = IntroduceFragment.newInstance(courseware);
        viewPagerFragments.add(introduceFragment);

        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), tabs, viewPagerFragments);
        viewPager.setAdapter(mAdapter);
        mTab.addTab(mTab.newTab());
        mTab.addTab(mTab.newTab());
        mTab.setupWithViewPager(viewPager);
        // layout_authSourceType5 is visible only when "class_authsourcetype" is 5.
        if (getIntent().getIntExtra("class_authsourcetype", -1) != 5) {
            layout_authSourceType5.setVisibility(View.GONE);
        } else {
            layout_authSourceType5.setVisibility(View.VISIBLE);
        }

        long currentTime = System.currentTimeMillis();
        long deadlineTime = getIntent().getLongExtra("class_expireTimestamp", -1);
        if (deadlineTime > currentTime && getIntent().getIntExtra("class_authsourcetype", -1) == 5) {
            // Whole days left, floored, plus one; for example 1.5 days (129,600,000 ms) shows 2,
            // and exactly 2 days shows 3.
            long betweenDays = (deadlineTime - currentTime) / (1000 * 60 * 60 * 24) + 1;
            DialogUtils.showDialog(getSupportFragmentManager(), "", "您的体验时间还剩 : " + betweenDays + "天\n购买后学习更多课程", "立刻购买", "取消", new DialogUtils.DialogListener() {
                @Override
                public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                    onClickPay(null);
                }

                @Override
                public void onNegativeActionClicked() {
                }
            });
        }
    }

    /**
     * Maps a label to the def bit that buildDefinitionStrings decodes: 高清 to 1, 标清 to 2, 普清 to 4,
     * and anything else to 0.
     */
    public int clar(CharSequence str) {
        if (str.equals("高清")) {
            return 1;
        } else if (str.equals("标清")) {
            return 2;
        } else if (str.equals("普清")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * def is a bit set: 1 is 高清, 2 is 标清 and 4 is 普清. For example 6 = 4 + 2 gives {"普清", "标清"}; 0
     * or values above 7 return null.
     */
    private String[] buildDefinitionStrings(int def) {
        String[] definitionStrings = null;
        if (def == 1) {
            definitionStrings = new String[]{"高清"};
        } else if (def == 2) {
            definitionStrings = new String[]{"标清"};
        } else if (def == 3) {
            definitionStrings = new String[]{"标清", "高清"};
        } else if (def == 4) {
            definitionStrings = new String[]{"普清"};
        } else if (def == 5) {
            definitionStrings = new String[]{"普清", "高清"};
        } else if (def == 6) {
            definitionStrings = new String[]{"普清", "标清"};
        } else if (def == 7) {
            definitionStrings = new String[]{"普清", "标清", "高清"};
        }
        return definitionStrings;
    }

    public String getUrl(VideoInfo videoInfo, int clarity) {
        if (videoInfo == null) {
            return "";
        }
        String percompleteURL = "";
        if (videoInfo.url == null) {
            return "";
        } else {
            // def is parsed from its string form, so it must read as an integer.
            int def = Integer.parseInt(videoInfo.url.def + "");
            percompleteURL = "http://" + videoInfo.url.defaultHost + "/" + videoInfo.url.url;
            String token = videoInfo.url.token;
            definitionArray = buildDefinitionStrings(def);
            if (clarity == 0) {
                if (def == 1) {
                    percompleteURL += "_hd.mp4";
                } else if (def == 2) {
                    percompleteURL += "_sd.mp4";
                } else if (def == 4) {
                    percompleteURL += "_mobile.mp4";
                } else if (def == 6) {
                    percompleteURL += "_mobile.mp4";
                } else if (def == 3) {
                    percompleteURL += "_sd.mp4";
                } else if (def == 5) {
                    percompleteURL += "_mobile.mp4";
                } else if (def == 7) {
                    percompleteURL += "_mobile.mp4";
                }
            } else {
                if (clarity > 0) {
                    if (1 == clarity) {
                        percompleteURL += "_hd.mp4";
                    } else if (2 == clarity) {
                        percompleteURL += "_sd.mp4";
                    } else if (4 == clarity) {
                        percompleteURL += "_mobile.mp4";
                    }
                }
            }
            // Clarity values other than 0, 1, 2 and 4 add no suffix, but the protocol choice below
            // still applies.
            int type = videoInfo.url.protocol;
            if (type == VIDEO_LOCAL) {
                return percompleteURL + "?" + token;
            } else if (type == VIDEO_CC){
                return "" + videoInfo.url.url;
            }else if (type == VIDEO_ALI){
                return "" + videoInfo.url.aLiUrl;
            }else {
                return "";
            }
        }
    }

    /**
     * Prefers the downloaded file whenever localPath is set, even when online. Network playback
     * needs videoInfo and a non-empty URL; the early returns skip the timers and sync below.
     */
    private void playVideo(VideoInfo videoInfo, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            if (videoInfo == null) {
                return;
            }
            //视频播放地址需要拼接网络地址
            String url = getUrl(videoInfo,0);
            if (TextUtils.isEmpty(url)) return;
            Logger.t(TAG).i(url);
            int type = videoInfo.url.protocol;
            if (type == VIDEO_LOCAL || type == VIDEO_ALI) {
                videoPlayer.setUpNormal(url, currentPlayPosition, curItemName);
                // With "class_authsourcetype" 5, the video is prepared but not auto-started.
                if (getIntent().getIntExtra("class_authsourcetype", -1) != 5) {
                    videoPlayer.performStartClick();
                }
            }else if (type == VIDEO_CC){
                videoPlayer.setUpCC(url, currentPlayPosition, curItemName);
                //播放
                if (getIntent().getIntExtra("class_authsourcetype", -1) != 5) {
                    videoPlayer.performStartClick();
                }
            } else {
                return;
            }
            //网络状态监听
            if (!netWorkReceiverHasInit && netWorkReceiver != null) {
                // The receiver is registered once per activity, on the first network playback.
                netWorkReceiver.initReceiver(this, this);
                netWorkReceiverHasInit = true;
            }
        } else {
            //本地文件地址需要"file://"前缀 "/"前缀
            if (localPath != null && localPath.startsWith("/")) {
                // Local files always auto-start, with no trial check; a path not starting with "/"
                // sets up nothing, but the loops below still start.
                String url = "file://" + localPath;
                videoPlayer.setUpNormal(url, currentPlayPosition, curItemName);
                Logger.t(TAG).i("播放URL：" + url);
                videoPlayer.performStartClick();
            }
        }
        //定期保存学时
        sendIncLearnDurationMsgDelayed();
        // Both loops and the sync task start for each played item; loadCwItem and the item switch
        // remove them for the previous item.
        sendCheckPositionMsgDelayed();
        //开始上传播放记录和时间段记录
        recordSyncHelper.startSyncTask(userId, coursewareId, curItemId);
    }

    @Override
    public void setTitleAndBackspace(String title, int leftIcon) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            //给左上角图标的左边加上一个返回的图标
            toolbar.setNavigationIcon(leftIcon);
            //对左上角图标的点击事件
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar arrow saves and finishes directly, without asking the player to
                    // handle the press first as the back key does.
                    exitSaveData();
                    finish();
                }
            });
        }
    }

    //---------------------------------------------  课件点击事件 ----------------------------------------------------
    /**
     * 加载课件
     *
     * @param item 课件Item
     */
    public void loadCwItem(final VideoCwCatalogItem item) {
        // Entry point for every item, called from the VideoPlayEvent subscriber.
        Logger.t(TAG).i("加载课件");
        //停止之前的记录等
        stopRecordSync();
        // Clears the old item's start and stop lists before the new item's marks begin.
        if (videoPlayer != null) {
            // Ends the previous playback on the same player before it is set up again.
            videoPlayer.onCompletion();
        }
        if (item != null) {
            //当前目录项
            curCatalogItem = item;
            curItemId = item.id;
            curItemName = item.title;
            mediaId = "" + item.mediaId;

            setFeedBackData(getFeedBackData());

            toolbar.setTitle(curItemName);
            //本地地址
            localPath = queryItemDownloadPath(curItemId);
            //无网络时播放本地文件
            if (!NetUtils.isConnected()) {
                // Offline with no download, playVideo returns at once because videoInfo is null,
                // so nothing plays.
                playVideo(null, localPath);
            } else {
                //有网络：先换成新课件项，再取它的学习时间
                recordSyncHelper.startSyncTask(userId, coursewareId, curItemId);
                // The learn-time string must arrive before the video info is requested; if it
                // fails, onError does no more than the base handler and the item does not play.
                recordSyncHelper.getLearnTimeString(new OnResponseListener<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        learnTimeString = result;
                        Logger.t(TAG).i("服务器时间字符串 = " + learnTimeString);
                        CwUtils.requestVideoInfo("" + item.mediaId, new JsonCallback<VideoInfo>() {
                            @Override
                            public void onSuccess(VideoInfo videoInfo, Call call, Response response) {
                                //页面已不可用
                                if (!isRunning) return;
                                // Skips playback when isRunning is false, so a late response after
                                // leaving does not start the player.
                                playVideo(videoInfo, localPath);
                            }
                        });
                    }

                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                    }
                });
            }

            // Each new item starts at 1x speed with the speed control shown.
            videoPlayer.initSpeed(1f);

            DWMediaManager.instance().isShowSpeed=true;
            videoPlayer.setSpeedVisibility(DWMediaManager.instance().isShowSpeed);
        }
    }

    /**
     * Returns "" when no finished task exists, which playVideo treats as network playback.
     */
    private String queryItemDownloadPath(String itemId) {
        String path = "";
        CwDownloadTask cwDownloadTask = CwDownloadService.getDownloadManager().getFinishTask(userId, coursewareId, itemId);
        if (cwDownloadTask != null) {
            path = cwDownloadTask.getFilePath();
        }

        return path;
    }

    /**
     * The player position is in milliseconds, narrowed to int.
     */
    private int getCurrentPosition() {
        return (int) videoPlayer.getCurrentPositionWhenPlaying();
    }

    private int getDuration() {
        return (int) videoPlayer.getDuration();
    }

    //-------------------------------------------------- 播放记录和学时操作 ------------------------------------------------------
    /**
     * 停止播放和学时记录上传
     */
    private void stopRecordSync() {
        // Clearing both lists makes each item's spans start empty.
        if (recordSyncHelper != null) {
            recordSyncHelper.stopSyncTask();
            recordSyncHelper.startTimeList.clear();
            recordSyncHelper.stopTimeList.clear();
        }
    }

    //-------------------------------------------------- 客观题弹出框相关操作 ------------------------------------------------------
    private void onSetQTypeAndUserAnswer(String msg) {
        // Expects JSON with "baseType" and "userAnswer"; a missing key throws JSONException, which
        // is printed, and no dialog changes.
        try {
            JSONObject json = new JSONObject(msg);
            String qType = String.valueOf(json.get("baseType"));
            String userAnswer = (String) json.get("userAnswer");
            // Types "1" and "2" need a selected answer, which is checked against the stored right
            // answer; every other type goes straight to parse mode 2 and syncs the score.
            if (TextUtils.isEmpty(qType)) return;
            switch (qType) {
                case "1"://判断
                case "2"://单选
                    // 点击提交的问题
                    if (TextUtils.isEmpty(userAnswer)) {
                        //判断该页面是否有选项答案
                        ToastUtils.showToastInUIQueue("请先选择答案！");
                        // With no answer chosen, the exam dialog stays open and only a toast
                        // shows.
                        examPaperManager.letExamDialogGoBack();
                    } else {
                        // A correct answer shows parse mode 0 and syncs the score; a wrong one
                        // shows mode 1 and syncs nothing.
                        if (userAnswer.equals(examPaperManager.currentExamRightAnswer)) {
                            //正确时弹出的解析问题
                            examPaperManager.hideExamDialog();
                            examPaperManager.showExamParseDialog(0, userAnswer);
                            syncScose();
                        } else {
                            examPaperManager.hideExamDialog();
                            examPaperManager.showExamParseDialog(1, userAnswer);
                        }

                    }
                    break;

                default:
                    examPaperManager.hideExamDialog();
                    examPaperManager.showExamParseDialog(2, userAnswer);
                    syncScose();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //弹出答题页面
    private void showExamPage(VideoCwTag clickItem) {
        // The single "exam" key acts as a flag: checkPosition may hit the same quiz on more than
        // one tick inside its window, and the flag keeps a second dialog from opening.
        if (loadingExam.contains("exam")) {
            Log.e("test", "return;");
        } else {
            // performStartClick is used here to pause a playing video before the quiz shows.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.performStartClick();
            }
            loadingExam.add("exam");
            examPaperManager.showExamDialog(clickItem);
        }
    }

    /**
     * Removes every pending message for both loops.
     */
    private void releaseHandler() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    //-------------------------------------------------- 学时记录和考试点检测操作 ------------------------------------------------------
    /**
     * 学时累加操作
     */
    protected void increaseLearnDuration() {
        // Adds a fixed 5 s per tick while playing, whatever the exact time since the last tick;
        // paused ticks add nothing.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            int learnDurationIncrement = SAVE_LEARN_TIME_DURATION;
            LearnRecordDBHelper.getInstance().saveScoLearnDuration(userId, moduleUserId,
                    coursewareId, curCatalogItem.id, learnDurationIncrement, 0);
            currentPlayPosition = getCurrentPosition();
            videoDuration = getDuration();
            saveTimeSpan();

        }
    }

    /**
     * 发送累加学时消息
     */
    protected void sendIncLearnDurationMsgDelayed() {
        // The delay is 5 × 1000 = 5000 ms, matching the 5 s added each tick.
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage(MSG_INC_LEARN_DURATION);
            mainHandler.sendMessageDelayed(msg, 1000 * SAVE_LEARN_TIME_DURATION);
        }
    }

    /**
     * 发送检查播放点消息
     */
    private void sendCheckPositionMsgDelayed() {
        // One-second ticks keep quiz detection within a 1000 ms window.
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage(MSG_CHECK_POSITION);
            mainHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 检查播放点,展示对应位置的检测点
     *
     * @param playPosition 正在播放的位置
     */
    private void checkPosition(int playPosition) {
        // Requires a loaded item, since it reads curCatalogItem.tags.
        if (curCatalogItem.tags != null && curCatalogItem.tags.size() > 0) {
            List<VideoCwTag> tags = curCatalogItem.tags;
            for (int i = 0; i < tags.size(); i++) {
                VideoCwTag tag = tags.get(i);
                // The window is strict on both sides. For a quiz at 30,000, position 29,200 (diff
                // 800) shows it and 31,500 (diff 1500) clears the flag; a diff of exactly 1000
                // does neither.
                if (Math.abs(playPosition - tag.time) < 1000) {
                    // Non-quiz tags record mastery status 1 locally, once per tick while inside
                    // the window.
                    if ("quiz".equals(tag.ctx)) {
                        currentItemTag = tag;
                        showExamPage(currentItemTag);
                    } else {
                        //先在本地保存掌握状态
                        LearnRecordDBHelper.getInstance().saveObjectiveMasterStatus(userId,
                                coursewareId, curCatalogItem.id, tag.id, moduleUserId, 1);
                    }
                } else if (currentItemTag != null && Math.abs(playPosition - currentItemTag.time) > 1000) {
                    // Clears the flag only once playback is more than 1000 ms from the last quiz,
                    // so the same quiz can show again after a seek back.
                    if (loadingExam.contains("exam")) {
                        Log.e("test", "remove");
                        loadingExam.remove("exam");
                    }
                }
            }
        }
    }

    /**
     * 提交剩余的学时记录和播放记录
     */
    private void toSubmitSurplusRecourd() {
        // Runs on a new thread; callers that then clear the lists sleep 200 ms first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recordSyncHelper.submitSurplusRecourd();
            }
        }).start();
    }

    /**
     * 同步得分
     */
    private void syncScose() {
        Logger.t(TAG).i("同步分数");
        // Sends the score of currentItemTag, the quiz whose answer is being handled.
        recordSyncHelper.syncScose(currentItemTag.id, String.valueOf(currentItemTag.objScore));
    }

    //-------------------------------------------------- 播放记录保存操作 ------------------------------------------------------
    /**
     * 保存播放记录
     */
    public void saveLastTime() {
        // Stores the cached currentPlayPosition, not a fresh read from the player.
        if (videoPlayer != null && curCatalogItem != null) {
            //保存播放进度
            LearnRecordDBHelper.getInstance().savePlayRecord(userId, coursewareId, coursewareName, coursewareType,
                    curCatalogItem.id, moduleUserId, moduleFlag, currentPlayPosition);
        }
    }

    /**
     * 保存学习时间段
     */
    private void saveTimeSpan() {
        // Called on each learn tick while playing. It closes the span at the current second,
        // merges it with the stored spans or the server string, saves, then reopens at the same
        // second; for example at 65,300 ms, 65 goes into the stop list and then the start list.
        if (videoDuration > 0) {
            //将时间字符串转换，保存时间段
            if (currentPlayPosition >= 0) {
                recordSyncHelper.stopTimeList.add(currentPlayPosition / 1000);
            }

            CwsTimeRecord _record = LearnRecordDBHelper.getInstance().getItemTimeRecord(userId, coursewareId,
                    curCatalogItem.id, moduleFlag);
            String startSyncTimeString;
            // When a local record has spans, the lists are merged into it first and then the
            // server string; otherwise the lists are merged straight into the server string.
            if (_record != null) {
                String timeSpan = _record.getTimeSpan();
                String tmpTime;
                if (!TextUtils.isEmpty(timeSpan)) {
                    tmpTime = LearnTimeCulation.getTimeSpan(timeSpan, recordSyncHelper.startTimeList,
                            recordSyncHelper.stopTimeList);
                    startSyncTimeString = LearnTimeCulation.getTimeSpan(tmpTime, learnTimeString);
                } else {
                    startSyncTimeString = LearnTimeCulation.getTimeSpan(learnTimeString,
                            recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
                }
            } else {
                //存储时间段
                startSyncTimeString = LearnTimeCulation.getTimeSpan(learnTimeString,
                        recordSyncHelper.startTimeList, recordSyncHelper.stopTimeList);
            }
            // A null merge result skips both the save and the reopening start mark.
            if (startSyncTimeString != null) {
                //保存时间段学习记录
                LearnRecordDBHelper.getInstance().saveTimeRecord(userId, coursewareId, curCatalogItem.id,
                        startSyncTimeString, videoDuration / 1000, currentPlayPosition / 1000, moduleFlag);
                // The reopening mark pairs with the next tick's stop mark, so consecutive spans
                // join without a gap.
                recordSyncHelper.startTimeList.add(currentPlayPosition / 1000);
            }
        }
    }

    //----------------------------------------------- 网络监听操作 ------------------------------------------------
    private void releaseNetworkReceiver() {
        // Unregisters only what playVideo registered; nulling the receiver makes a second call do
        // nothing.
        if (netWorkReceiver != null && netWorkReceiverHasInit) {
            netWorkReceiver.unRegisterReceiver(this);
            netWorkReceiver = null;
            netWorkReceiverHasInit = false;
        }
    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onWifiNotConnected() {

    }

    /**
     * No action when the connection is lost or changes to or from Wi-Fi; only a mobile connection
     * is handled.
     */
    @Override
    public void onNotConnected() {
    }

    @Override
    public void on3GConnected() {
        // Only streamed video is affected; a downloaded file keeps playing on mobile data.
        if (videoPlayer != null) {
            if (TextUtils.isEmpty(localPath)) {
                //播放的为网络视频
                if (!videoPlayer.wifiTipDialogShowed() && videoPlayer.isPlaying()) {
                    // Pauses and shows the Wi-Fi dialog only while playing and only if the player
                    // has not shown that dialog before.
                    videoPlayer.pauseVideo();
                    videoPlayer.showWifiDialog();
                }
            }
        }
    }
}
