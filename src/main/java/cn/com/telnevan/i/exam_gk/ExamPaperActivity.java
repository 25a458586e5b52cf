/*
 * Runs one timed online exam: it loads the exam settings, then the paper HTML, then the correct
 * answers (only when the device does the scoring), then the saved answers, and only after that
 * shows a question and starts the countdown. The paper is shown in WebViews whose page calls back
 * into the JavaScript methods here to read answers, report answers and attach photos. Each answer
 * is sent to the server once the user moves to another question, or kept in the local DAO while
 * offline or after a failed send. mExamPaper, userAnswers, hasLoading and rightAnswers are the
 * state these paths share. Submitting sends the pending answer and every offline answer, one at a
 * time, before the presenter finishes the exam and the result screen opens.
 */
package cn.com.telnevan.i.exam_gk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.dao.ExamResultDetailDao;
import cn.com.telnevan.i.dao.ExamResultDetailDaoImpl;
import cn.com.telnevan.i.exam_gk.adapter.ExamQuestionStatetAdapter;
import cn.com.telnevan.i.exam_gk.bean.BaseBean;
import cn.com.telnevan.i.exam_gk.bean.ExamPaper;
import cn.com.telnevan.i.exam_gk.contract.ExamContract;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.exam_gk.presenter.ExamPresenter;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.GlideImageLoader;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.exam.KeyboardLayout;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.edu.hxdd_player.utils.TimeUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ExamPaperActivity extends PaperBaseActivity implements ExamContract.View, ExamQuestionStatetAdapter.QuestionInfoAdapterCallback {

    /**
     * Intent extra keys. onCreate reads EXAM_TITLE, URL, EXAM_PID, COME_FROM and RECORD, and
     * EXAM_TITLE is passed on again to ExamFinishedActivity.
     */
    public static final String COME_FROM = "come_from";
    public static final String EXAM_TITLE = "exam_title";
    public static final String EXAM_PID = "exam_pid";
    public static final String RECORD = "record";
    public static final String EXAM_SETTING = "exam_setting";
    public static final String EXAM_RECORD_ID = "EXAM_RECORD_ID";
    public static final String URL = "url";
    public static final String EXAM_FACE_CONFIG = "EXAM_FACE_CONFIG";
    /**
     * Local answer store, keyed by userExamId and question id; it holds answers saved offline and
     * answers whose upload failed, until submitPaper sends them.
     */
    private ExamResultDetailDao detailDao;
    /**
     * Null until loadExamPaperResult runs; every JavaScript method and save path that reads it
     * expects the exam settings to have loaded.
     */
    private ExamPaper mExamPaper;
    private boolean takePhoto = false;
    private int itemWidth;
    /**
     * Copy of the last answer the server accepted; onServiceError hands it to the retry reload,
     * and the exit branch of finishExamFail sends it once more.
     */
    private ExamResultDetail last;
    /**
     * Becomes true after the first successful exam-info load; onServiceError closes the activity
     * instead of offering a retry while it is still false.
     */
    private boolean loadexampaper_success;
    /**
     * Set to null in loadUserAnswersResult when the exam has no time limit, so only timed exams
     * can use it afterwards.
     */
    private TextView tv_exam_timer;
    /**
     * Correct answers keyed by question id, filled only by loadExamAnswerResult when clientJudge
     * is set; while it is null, no local scoring happens.
     */
    private LongSparseArray<AnswerObject> rightAnswers = null;

    /**
     * 首次考试时显示引导弹窗
     */
    @SuppressLint("HandlerLeak")
    private Handler popupHandler = new Handler() {
        // Message 0 shows the first-exam guide popup over the whole screen; the paper request is
        // held back until the user taps the popup's button.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ViewGroup mView = (ViewGroup) getLayoutInflater().inflate(R.layout.exam_paper_popup, null);
                    final PopupWindow popup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, true);
                    ImageView btn = (ImageView) mView.findViewById(R.id.popup_image3);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading starts here rather than in onCreate, so first-time users see
                            // the guide before the exam request is made, and only then is the
                            // account marked as having sat an exam.
                            loadExamPaper(examUrl, 0, null);
                            setUserExamed(EduSharedPreferences.getValue("user_name"));
                            popup.dismiss();
                        }
                    });
                    popup.showAtLocation(wv_examContent, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the launch extras, creates the presenter, binds the views and then either shows the
     * guide or starts loading at once; the load chain goes on in the presenter callbacks.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitview_paper_gk);
        examName = getIntent().getStringExtra(ExamPaperActivity.EXAM_TITLE);
        setTitleAndBackspace(examName);
        examUrl = getIntent().getStringExtra(ExamPaperActivity.URL);
        pid = getIntent().getStringExtra(ExamPaperActivity.EXAM_PID);
        come_from = getIntent().getStringExtra(ExamPaperActivity.COME_FROM);
        isRecord = getIntent().getBooleanExtra(RECORD, false);
        // mPresenter1 is only assigned in setPresenter, so the presenter must call back there
        // during construction before the next line passes it to the base class.
        new ExamPresenter(this);
        setParentPresenter(mPresenter1);//注入父类
        mSplitView = (SplitView) findViewById(R.id.split_view);
        wv_examContent = (WebView) findViewById(R.id.wv_exam_content);
        wv_subContent = (WebView) findViewById(R.id.wv_sub_ontent);
        tv_subBar = (TextView) findViewById(R.id.tv_sub_bar);
        tv_play = (TextView) findViewById(R.id.tv_play_show);
        tv_exam_timer = (TextView) findViewById(R.id.tv_exam_timer);
        toolbar.inflateMenu(R.menu.menu_view_exam);
        detailDao = new ExamResultDetailDaoImpl(this);
        // The account name is the key under which the "userexam" preferences record whether this
        // user has sat an exam before.
        String accountId = EduSharedPreferences.getValue("user_name");

        //考试需求，
        //1、如果用户已经考过了，就不需要
        //2、如果用户是平板端，也不需要
        if (!userHasExamed(accountId) && !isPad()) {//用户首次考试，同时不是pad端
            // The one-second delay lets the activity window attach first, because the PopupWindow
            // shown in popupHandler needs the WebView's window token.
            popupHandler.sendEmptyMessageDelayed(0, 1000);//显示
        } else {
            loadExamPaper(examUrl, 0, null);//请求数据
        }
        String device_model = android.os.Build.MODEL;
        if (device_model != null && device_model.toLowerCase().startsWith("mi 2")) {
            // Hardware acceleration is turned off for both WebViews only on devices whose model
            // name starts with "mi 2", ignoring case.
            wv_examContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            wv_subContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //刚开始gone
        wv_subContent.setVisibility(View.GONE);
        tv_subBar.setVisibility(View.GONE);
        //设置点击事件监听
        initCLickEvent();
        initFace();
    }

    /**
     * 设置点击事件
     */
    private void initCLickEvent() {

        // The answer-sheet menu item opens the question navigator through navQuestions(false).
        MenuTextView menu_nav = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_nav).getActionView();

        menu_nav.setMenuTextView(
                getString(R.string.icon_answer_sheet),
                new MenuTextView.MenuTextViewListener() {
                    @Override
                    public void onClickAnim(View view) {
                        ExamPaperActivity.this.navQuestions(false);

                    }
                });

        // Toolbar back: once the page has read an answer (examStarted), the user is asked to
        // submit; before that the screen closes, stops the timer and asks the exam list to
        // refresh.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这个是点击返回键监听

                if (examStarted) {
                    checkSubmitPaper();
                } else {
                    setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);// 退出时要求列表界面刷新
                    Logger.e("退出了-----------toolbar.setNavigationOnClickListener--------------");
                    removeTimeTasker();
                    resetTimer();
                    finish();
                }
            }
        });

        // The listener is only attached when the layout holds a KeyboardLayout.
        KeyboardLayout mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout);

        if (mainView != null) {

            mainView.setOnKeyBoardStateChangeListener(new KeyboardLayout.OnKeyBoardStateChangeListener() {
                @Override
                public void onKeyBoardStateChange(int state) {
                    // Only state -2 leads to a save; the first such event after creation is
                    // skipped through FirstTime, and each later one calls save().
                    if (state == -2) {
                        if (FirstTime) {
                            FirstTime = false;
                        } else {
                            save();
                        }
                    }
                }
            });

        }
    }

    /**
     * 请求数据接口
     *
     * @param examUrl
     * @param type
     * @param ua
     */
    private void loadExamPaper(String examUrl, int type, ExamResultDetail ua) {


        // Callers pass 0 for the first load and 1, 2 or 3 from the retry dialog in onServiceError
        // for save, final save and submit. These match the branches loadExamPaperResult takes on
        // ExamPaper.type, and ua is the answer to send again.
        mPresenter1.loadExamPaper(examUrl, type, ua);

    }

    /**
     * 请求数据接口
     *
     * @param paperUrl
     */
    private void loadPaper(String paperUrl) {
        // Fetches the paper HTML; the result comes back in loadPaperResult or loadPaperFail.
        mPresenter1.loadPaper(paperUrl);
    }

    /**
     * 用户是否已经考过试
     *
     * @param accountId
     * @return
     */
    private boolean userHasExamed(String accountId) {
        // Reads a per-account flag from the private "userexam" preferences, defaulting to false.
        // Any exception is logged and counts as "not examined", so the guide popup is shown again.
        Logger.w(accountId);
        boolean b = false;
        try {
            //以文件的方式保存共享参数
            SharedPreferences sp = this.getSharedPreferences("userexam", Context.MODE_PRIVATE);
            b = sp.getBoolean(accountId, false);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return b;
    }

    /**
     * 设置用户已考试
     *
     * @param accountId
     */
    private void setUserExamed(String accountId) {
        // Stores true under the account name; commit() writes at once, so the guide is skipped on
        // the next launch even if the app is killed soon after.
        Logger.w(accountId);
        try {
            //以文件的方式保存共享参数
            SharedPreferences sp = this.getSharedPreferences("userexam", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(accountId, true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * 加载考试的正确答案
     */
    private void loadExamAnswer() {


        // With clientJudge the device scores answers itself, so the correct answers are fetched
        // first and loadExamAnswerResult then calls loadUserAnswers; without it the chain goes
        // straight to the saved answers.
        if (mExamPaper.userExam.clientJudge) {
            String url = mExamPaper.context + "/student/exam/answer/" + mExamPaper.userExam.userExamId;

            mPresenter1.loadExamAnswer(url);//加载正确答案


        } else {
            loadUserAnswers();
        }
    }

    private void loadUserAnswers() {


        // The saved-answer list for this userExamId; loadUserAnswersResult shows the first
        // question and starts the countdown.
        String url = mExamPaper.context + "/student/exam/myanswer/list/" + mExamPaper.userExam.userExamId;

        mPresenter1.loadUserAnswers(url);//加载用户保存的答案
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open dialog is closed when the configuration changes.
        cancelDialog();
    }

    @Override
    protected void setAdpater(int itemWidth, MyGridView mGridView, ArrayList<QuestionInfo> qList) {
        // The adapter gets the live userAnswers map, so the answer sheet marks answered questions
        // from it, and this activity as callback, so a tapped cell leads to onQuestionInfoClick.
        ExamQuestionStatetAdapter qAdapter = new ExamQuestionStatetAdapter(ExamPaperActivity.this, itemWidth, userAnswers, qList, this);
        mGridView.setAdapter(qAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A URL containing about:blank is read as the paper still being shown, so back asks to
            // submit. Otherwise back returns to the paper: tablets reload the whole HTML, phones
            // show curQuestion again, and the key is consumed.
            if (examStarted) {
                if (mExamPaper.isTablet()) {
                    if (wv_examContent.getUrl().contains("about:blank")) {
                        checkSubmitPaper();
                    } else {
                        wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                    }
                } else {
                    if (wv_examContent.getUrl().contains("about:blank")) {
                        checkSubmitPaper();
                    } else {
                        setWebViewContent(paperUrl, curQuestion);
                    }
                }

                return true;
            } else {
                // Before the exam has started, back closes the screen after stopping the timer;
                // the event then still goes on to super.onKeyDown.
                setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);// 退出时要求列表界面刷新
                Logger.e("退出了---------------onKeyDown(++++setResult(RESULT_CODE_REFRESH_EXAM---");

                removeTimeTasker();
                resetTimer();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否真的开始考试了，用来验证逻辑
     */
    private boolean examStarted = false;

    /**
     * For JS
     *
     * @return
     */
    @JavascriptInterface
    public boolean isEnterExam() {
        // Always true, so the page can tell it is running inside the exam screen.
        return true;
    }

    /**
     * For JS
     *
     * @return
     */
    @JavascriptInterface
    public boolean isTablet() {
        // Reads mExamPaper, so the page may only call it after loadExamPaperResult has run.
        return mExamPaper.isTablet();
    }

    /**
     * For JS
     * 开放给h5查询支持画图APP采用
     *
     * @return
     */
    @JavascriptInterface
    public boolean hasPainerApp() {
        // querySupportIntent always returns true, so the page is always told a painting or photo
        // option exists.
        return querySupportIntent();
    }


    /**
     * For JS
     * <p/>
     * 选择照片作答
     */
    @JavascriptInterface
    public void enterPainterApp(String id) {
        // On a tablet the id from the page becomes the question the next upload belongs to. Those
        // ids carry a two-character prefix that submitAttach strips for the hasLoading key. On a
        // phone the id already held in currentAttachQuestionId stays in use.
        if (isPad()) {
            this.currentAttachQuestionId = id;
            this.currentAttachQuestionId.substring(2);
        } else {
            id = this.currentAttachQuestionId;
        }
        // 选择照片的方式
        choisePhotoType();
    }

    /**
     * 选择照片的方式
     */
    public void choisePhotoType() {
        // Option 0 opens the camera (request 101) and option 1 opens a single-image picker
        // (request 111); onActivityResult compresses the chosen image and uploads it. isCamera is
        // true while the choice is open.
        isCamera = true;
        String[] photoOption = {"拍照", "相册"};
        DialogUtils.showAndroidRadioDialog(this,
                "选择照片方式", "取消", photoOption, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                // The camera writes into filePhoto through the MediaStore entry
                                // created from its path, which is why onActivityResult reads
                                // filePhoto.getPath() for request 101.
                                filePhoto = FileUtils.getCameraFile();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, filePhoto.getAbsolutePath());
                                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 101);
                                break;
                            case 1:
                                // ImagePicker is a shared instance, so each of its settings is
                                // applied again before every pick: one image, no crop, no camera
                                // tile.
                                ImagePicker imagePicker = ImagePicker.getInstance();
                                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                                imagePicker.setShowCamera(false);  //不显示拍照按钮
                                imagePicker.setCrop(false);        //不允许裁剪
                                imagePicker.setMultiMode(false);
                                imagePicker.setSaveRectangle(false); //是否按矩形区域保存
                                imagePicker.setSelectLimit(1);    //选中数量限制
                                Intent intent1 = new Intent(ExamPaperActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, 111);
                                break;
                            default:
                                // Any other choice, such as the cancel button, only closes the
                                // dialog.
                                dialog.dismiss();
                                break;
                        }

                    }
                });
    }


    /**
     * For JS
     * <p/>
     * 查看粉板作答内容
     */
    @JavascriptInterface
    public void
    viewAttachImage(String url, final String qid) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String s = scope.replace("/exam", "");
            url = s + url;

        }
        final String finalUrl = url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pushSingleImagePopupWindow(finalUrl, qid);
            }
        });
    }

    @JavascriptInterface
    public void playExamAudio(String url) {
        // 音频路径相对于试卷地址所在目录
        url = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + url;
        if (url.endsWith(".mp3") || url.endsWith(".m4a")) {
            String filePath = dirName + url.replace(scope, "");
            File file = new File(filePath);
            if (file.exists()) {
                startMediaPlayer(file);
            } else {
                mPresenter1.downloadVideo(url, filePath, true);
            }
        }
    }

    /**
     * 根据url的参数，下载附件，可能是jpg,pdf,也可以是gif
     *
     * @param url
     * @param name
     */
    @JavascriptInterface
    public void downloadAttachFile(String url, String name) {
        // Only paths starting with "/exam" are made absolute, the same way viewAttachImage does
        // it.
        if (url.startsWith("/exam")) {
            url = scope.replace("/exam", "") + url;
        }

		/*
		 * 即使重复点击也不影响下载效果,覆盖...
		 */
        String path = SDCardUtils.SDPath(this, "exam");
        // When no storage folder is available, SDPath returns null and nothing is downloaded.
        if (path != null) {
            path = path + name;
            mPresenter1.downloadAttachFile(url, path);
        }

    }

    /**
     * For JS
     */
    @JavascriptInterface
    public void setTop(int top) {
        // The page reports a vertical offset, which is stored in the base class field top_2.
        super.top_2 = top;
    }

    /**
     * 提交试卷
     */
    @Override
    public void checkSubmitPaper() {
        // The unanswered count is qsNum minus the number of entries in userAnswers. For example,
        // 20 questions with 15 answered gives the "5 unanswered" prompt; with qsNum 0 or no
        // unanswered ones, a plain confirmation is shown.
        int remainNum = 0;
        if (qsNum > 0) {
            if (userAnswers != null) {
                remainNum = qsNum - userAnswers.size();
            } else {
                remainNum = qsNum;
            }
        }
        String msg = remainNum > 0 ? "还有" + remainNum + "道题目未作答，确认交卷？" : "确认提交试卷吗？";
        DialogUtils.showDialog(
                getSupportFragmentManager(),
                getString(R.string.note),
                msg,
                null,
                null,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        ExamPaperActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Confirming submits without force, so a failed upload offers
                                // retry or exit instead of closing the screen.
                                submitPaper(false);
                            }
                        });

                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
    }

    /**
     * 考试结束，或强制考试结束，或倒计时结束回调
     *
     * @param force
     */
    public void submitPaper(boolean force) {
        // With force true (time ran out or the dialog demanded it), failures lean toward ending
        // the exam rather than asking the user.
        showLoading();
        Logger.e("submitPaper-------------force-------------" + force);
        cancelDialog();
        //如果paper为null，说明网络出错了，直接关闭考试
        if (mExamPaper == null) {
            showToast("网络连接失败，无法提交试卷");
            removeTimeTasker();
            resetTimer();
            finish();
        } else {
            //提交前如果直接从离线拿到数据

            mExamPaper.offlineAnswers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, false);

            // When no answer is pending in memory, the first offline answer starts the final-save
            // chain.
            if (mExamPaper.lastUserSaveAnswer == null && mExamPaper.offlineAnswers.size() > 0) {
                mExamPaper.lastUserSaveAnswer = mExamPaper.offlineAnswers.get(0);
            }

            // With nothing to send the exam is finished at once. Otherwise saveAnswer runs as a
            // final save, and each success sends the next offline answer until none are left, then
            // calls finishExam.
            if (mExamPaper.lastUserSaveAnswer == null || TextUtils.isEmpty(mExamPaper.lastUserSaveAnswer.getAnswer())) {
                finishExam(force);
            } else {
                saveAnswer(mExamPaper.lastUserSaveAnswer, true, force);
            }
        }

    }

    /**
     * 结束考试
     */
    private void finishExam(boolean force) {
        // For client-scored exams the local total is stored on the paper before the presenter
        // sends it. The countdown is stopped first so it cannot fire a second submit while the
        // request is running; the result comes back in finishExamResult or finishExamFail.
        Logger.e("finishExam--------------------------");
        if (mExamPaper.userExam.clientJudge) {
            mExamPaper.totalScore = countTotalScore();
        }

        removeTimeTasker();

        mPresenter1.finishExam(mExamPaper, force);

    }

    /**
     * Adds up the scores of answered questions only. Each userAnswers value is the JSON built by
     * putUserAnswer, so its "answer" field is compared; every answered id is expected to have an
     * entry in rightAnswers.
     */
    private float countTotalScore() {
        float score = 0;
        if (rightAnswers != null && userAnswers != null) {
            String userAnswer;
            for (int i = 0; i < userAnswers.size(); i++) {
                long questionId = userAnswers.keyAt(i);
                userAnswer = JSON.parseObject(userAnswers.get(questionId)).getString("answer");
                score += countAnswerScore(rightAnswers.get(questionId), userAnswer);
            }
        }

        return score;
    }

    /**
     * Type 1 needs an exact match. Type 2 needs equal length, and then every letter the user chose
     * must be removed from the right answer, leaving it empty. Every other type scores 0, and
     * there is no partial credit.
     */
    private float countAnswerScore(AnswerObject ao, String userAnswer) {
        float score = 0;
        int type = ao.getType();
        if (type == 1 || type == 2) {
            String rightAnswer = ao.getAnswer();
            if (type == 1) {
                if (rightAnswer.equals(userAnswer)) {
                    score = ao.getScore();
                }
            } else {
                boolean bl = false;
                if (rightAnswer.length() == userAnswer.length()) {
                    for (int j = 0; j < userAnswer.length(); j++) {
                        // Right "ABD" with user "DBA": removing D, B and A leaves "", so it gets
                        // the full score. With user "AAB": A leaves "BD", A again leaves "BD", B
                        // leaves "D", so it gets 0.
                        rightAnswer = rightAnswer.replace("" + userAnswer.charAt(j), "");
                    }
                    if (rightAnswer.length() == 0) {
                        bl = true;
                    }
                }

                if (bl) {
                    score = ao.getScore();
                }
            }
        }
        return score;
    }

    /**
     * One entry of the server's correct-answer list, built in loadExamAnswerResult and looked up
     * by question id when scoring.
     */
    private class AnswerObject {
        long questionId;
        /**
         * 类型:1,单选,2,多选,3,填空,4,材料,5,简答
         */
        int type;
        /**
         * 答案，对于多选，无空格分隔，如：A或BCD
         */
        String answer;

        /**
         * 分值
         */
        float score;

        public AnswerObject(long questionId, int type, String answer, float score) {
            super();
            this.questionId = questionId;
            this.type = type;
            this.answer = answer;
            this.score = score;
        }

        public long getQuestionId() {
            return questionId;
        }

        public int getType() {
            return type;
        }

        public String getAnswer() {
            return answer;
        }

        public float getScore() {
            return score;
        }

    }

    /**
     * ua null does nothing. finalSave marks the submit chain, which goes on to the next offline
     * answer or finishExam; force decides whether failures end the exam instead of asking the
     * user.
     */
    private void saveAnswer(ExamResultDetail ua, final boolean finalSave, final boolean force) {

        if (ua != null) {
            Logger.e("saveAnswer-----------------------");
            // In offline mode an ordinary save only stores the answer locally; the final save
            // always goes to the server.
            if (!mExamPaper.online && !finalSave) {
                detailDao.saveOrUpdateAnswer(
                        mExamPaper.userExam.userExamId,
                        ua.getPaperSuitQuestionId(),
                        ua.getQuestionId(),
                        ua.getAnswer(),
                        false);
            } else {
                // When the correct answer is known, the score is added and right is true only if
                // it equals the full score, so a wrong multiple choice gets score 0 and right
                // false.
                if (mExamPaper.userExam.clientJudge && rightAnswers != null) {
                    AnswerObject ao = rightAnswers.get(ua.getQuestionId());
                    if (ao != null) {
                        float score = countAnswerScore(ao, ua.getAnswer());
                        ua.setScore(score);
                        if (score == ao.getScore()) {
                            ua.setRight(true);
                        } else {
                            ua.setRight(false);
                        }
                    }
                }

                // The answer goes to myanswer/save/{userExamId}/{questionId}; right and score are
                // sent only when set, and attach is the uploaded file reference from hasLoading,
                // or empty.
                String url = mExamPaper.context + "/student/exam/myanswer/save/" + mExamPaper.userExam.userExamId + "/" + ua.getQuestionId();

                PostRequest post = OkGo.post(url)
                        .params("psqId", "" + ua.getPaperSuitQuestionId())
                        .params("answer", ua.getAnswer());

                if (ua.getRight() != null)
                    post.params("right", "" + ua.getRight());
                if (ua.getScore() != null)
                    post.params("score", "" + ua.getScore());

                String d = ua.getQuestionId() + "";
                if (hasLoading.containsKey(d)
                        && !TextUtils.isEmpty(hasLoading.get(d))) {
                    post.params("attach", hasLoading.get(d));
                } else {
                    post.params("attach", "");
                }
                // A snapshot is taken because ua is often mExamPaper.lastUserSaveAnswer, which
                // SaveItem keeps changing; the callbacks below must work with the values that were
                // actually sent.
                final ExamResultDetail savedAnswer = new ExamResultDetail();
                savedAnswer.setAnswer(ua.getAnswer());
                savedAnswer.setId(ua.getId());
                savedAnswer.setQuestionId(ua.getQuestionId());
                savedAnswer.setRight(ua.getRight());
                savedAnswer.setScore(ua.getScore());
                savedAnswer.setUserExamId(ua.getUserExamId());
                savedAnswer.setPaperSuitQuestionId(ua.getPaperSuitQuestionId());

                post.execute(new JsonCallback<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean, Call call, Response response) {
                        // Whatever the server replies, the pending answer is refreshed from the
                        // latest question the page reported, so it is not lost.
                        last = savedAnswer;
                        Logger.e("saveAnswer--------------ok---------");
                        if (mExamPaper.lastUserSaveAnswer == null) {
                            mExamPaper.lastUserSaveAnswer = new ExamResultDetail();
                        }
                        if (mExamPaper.qId != 0) {
                            mExamPaper.lastUserSaveAnswer.setQuestionId(mExamPaper.qId);
                            mExamPaper.lastUserSaveAnswer.setPaperSuitQuestionId(mExamPaper.psqId);
                            mExamPaper.lastUserSaveAnswer.setAnswer(mExamPaper.answer);
                            mExamPaper.lastUserSaveAnswer.setUserExamId(mExamPaper.userExam.userExamId);
                        }
                        if (bean.success) {

                            // The sent answer is removed from the local store and the list reread,
                            // so the final-save chain below moves to the next one and ends when
                            // the list is empty.
                            if (mExamPaper.offlineAnswers != null && mExamPaper.offlineAnswers.size() > 0) {
                                detailDao.delete(savedAnswer.getUserExamId(), savedAnswer.getQuestionId());

                                mExamPaper.offlineAnswers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, false);

                            }
                            if (finalSave) {
                                if (mExamPaper.offlineAnswers != null && mExamPaper.offlineAnswers.size() > 0) {

                                    saveAnswer(mExamPaper.offlineAnswers.get(0), true, force);
                                } else {
                                    finishExam(force);
                                }
                            }
                        } else {
                            // A rejected forced save closes the screen. An ordinary one keeps the
                            // answer locally and shows the server-error dialog.
                            if (force) {
                                Logger.e("倒计时强制结束!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                                removeTimeTasker();
                                resetTimer();
                                finish();
                            } else {
                                detailDao.saveOrUpdateAnswer(
                                        mExamPaper.userExam.userExamId,
                                        savedAnswer.getPaperSuitQuestionId(),
                                        savedAnswer.getQuestionId(),
                                        savedAnswer.getAnswer(),
                                        false);

                                onServiceError(mExamPaper, finalSave ? "finalSave" : "save", last, bean.errMsg);
                            }
                        }


                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // When the network fails during a forced submit, the exam is finished
                        // anyway; otherwise the answer is kept locally and the user chooses
                        // offline mode, retry or exit.
                        if (force) {
                            finishExam(true);
                        } else {
                            detailDao.saveOrUpdateAnswer(
                                    mExamPaper.userExam.userExamId,
                                    savedAnswer.getPaperSuitQuestionId(),
                                    savedAnswer.getQuestionId(),
                                    savedAnswer.getAnswer(),
                                    false);
                            onNetworkError(finalSave ? "finalSave" : "save");
                        }
                    }
                });

            }
        }
    }

    /**
     * For JS
     *
     * @param qId1
     * @param psqId1
     * @param answer
     */
    @JavascriptInterface
    public void SaveItem(String qId1, String psqId1, String answer) {
        // The page passes ids as decimal strings, and parseLong throws on anything else. qId 0
        // means no question, so the answer map is left alone.
        mExamPaper.qId = Long.parseLong(qId1);
        mExamPaper.psqId = Long.parseLong(psqId1);
        mExamPaper.answer = answer;

        // 客观题不选择，切换题目后再回来，应该还是空的

        if (mExamPaper.qId != 0) {
            // An empty answer removes the entry, so the answer sheet shows the question as
            // unanswered again.
            if (TextUtils.isEmpty(answer))
                userAnswers.remove(mExamPaper.qId);
            else {
                // Any attachment already uploaded for this question is kept beside the new text.
                if (hasLoading.containsKey(qId1))
                    putUserAnswer(mExamPaper.qId, answer, hasLoading.get(qId1));
                else
                    putUserAnswer(mExamPaper.qId, answer, "");
            }
        }

        // The pending answer is sent only when the page moves to a different question; repeated
        // reports for the same question just overwrite it, and the last one is sent by
        // submitPaper.
        if (mExamPaper.lastUserSaveAnswer != null
                && mExamPaper.lastUserSaveAnswer.getQuestionId() != mExamPaper.qId) {
            saveAnswer(mExamPaper.lastUserSaveAnswer, false, false);
        }

        if (mExamPaper.lastUserSaveAnswer == null)
            mExamPaper.lastUserSaveAnswer = new ExamResultDetail();

        // The current question becomes the pending answer the next call or submit will send.
        if (mExamPaper.qId != 0) {
            mExamPaper.lastUserSaveAnswer.setQuestionId(mExamPaper.qId);
            mExamPaper.lastUserSaveAnswer.setPaperSuitQuestionId(mExamPaper.psqId);
            mExamPaper.lastUserSaveAnswer.setAnswer(answer);
            mExamPaper.lastUserSaveAnswer.setUserExamId(mExamPaper.userExam.userExamId);
        }

    }

    /**
     * 服务器返回错误时，提供给用户交互选项
     *
     * @param when
     */
    private void onServiceError(final ExamPaper examPaper, final String when, final ExamResultDetail exam, String errMsg) {

        // A message from the server is only shown as a toast. Without one, a dialog is built and
        // its text depends on when the error happened.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        } else {
            String msg = "网络服务发生错误！";

            if (when.equals("finalSave")
                    || when.equals("submit")) {
                msg += "已答题目的答案暂存在客户端中！";
                if (examPaper.userExam.suspendContinue) {
                    msg += "该考试支持续考，您可以选择\"退出\"后，通过\"继续考试\"功能重新提交！";
                }
            }
            // If the exam info never loaded, there is nothing to resume, so the screen closes.
            if (!loadexampaper_success) {
                ToastUtils.showToast(ExamPaperActivity.this, R.string.request_data_from_svr_suspend);
                removeTimeTasker();
                resetTimer();
                Logger.e("退出了-----------if (!loadexampaper_success) {)--------------");
                ExamPaperActivity.this.finish();
            } else {
                final String tip = msg;
                if (wv_examContent != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Retry reloads the exam info with type 1, 2 or 3 and the answer to
                            // send again. For "save" the second button only closes the dialog; for
                            // the other cases it is relabelled as exit and closes the screen.
                            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                                @Override
                                public void onPositiveActionClicked(DialogFragment fragment) {
                                    super.onPositiveActionClicked(fragment);
                                    if (when.equals("save")) {
                                        loadExamPaper(examUrl, 1, exam);
                                    } else if (when.equals("finalSave")) {
                                        loadExamPaper(examUrl, 2, exam);
                                    } else if (when.equals("submit")) {
                                        loadExamPaper(examUrl, 3, exam);
                                    }
                                }

                                @Override
                                public void onNegativeActionClicked(DialogFragment fragment) {
                                    super.onNegativeActionClicked(fragment);
                                    if (!when.equals("save")) {
                                        Logger.e("退出了-----------when.equals(\"finalSave\")--------------");
                                        removeTimeTasker();
                                        resetTimer();
                                        finish();
                                    }
                                }
                            };
                            builder.title(getString(R.string.note));
                            builder.message(tip)
                                    .positiveAction(getString(R.string.retry_label)).negativeAction(getString(R.string.cancel));

                            if (!when.equals("save")) {
                                builder.negativeAction(getString(R.string.exit_label));
                            }
                            // The dialog cannot be cancelled, so the user must pick retry or the
                            // other button. show() is guarded because committing a fragment after
                            // the activity state is saved throws.
                            DialogFragment fragment = DialogFragment.newInstance(builder);
                            fragment.setCancelable(false);
                            try {
                                fragment.show(getSupportFragmentManager(), null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    private void onNetworkError(final String when) {
        String msg = "";
        // For "save", OK switches to offline mode and the other button retries the pending answer.
        // For "finalSave" and "submit", retry repeats that step and the other button exits with a
        // list refresh.
        if (when.equals("save")) {
            msg = "连接网络失败， 您是否进入离线考试模式？";
        } else {
            msg = msg + "网络连接失败，无法提交试卷。如退出考试，可在考试记录中通过“继续考试”功能再次提交试卷。\n";
        }
        final String tip = msg;
        if (wv_examContent != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            if (when.equals("save")) {
                                // With online false, later ordinary saves go only to the local
                                // store; submitPaper still sends them at the end.
                                mExamPaper.online = false;
                            } else if (when.equals("finalSave")) {
                                saveAnswer(mExamPaper.lastUserSaveAnswer, true, false);
                            } else if (when.equals("submit")) {
                                finishExam(false);
                            }
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            super.onNegativeActionClicked(fragment);
                            if (when.equals("save")) {// 不进入离线考试模式
                                saveAnswer(mExamPaper.lastUserSaveAnswer, false, false);
                            } else {// 退出考试
                                setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);// 退出时要求刷新列表
                                Logger.e("退出了-----------setResult(RESULT_CODE_REFRESH_EXAM)--------------");
                                removeTimeTasker();
                                resetTimer();
                                finish();
                            }
                        }
                    };
                    builder.title(getString(R.string.note));
                    builder.message(tip);

                    if (when.equals("save")) {
                        builder.positiveAction(getString(R.string.ok))
                                .negativeAction(getString(R.string.retry_label));
                    } else {
                        builder.positiveAction(getString(R.string.retry_label))
                                .negativeAction(getString(R.string.exit_label));
                    }
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.setCancelable(false);
                    fragment.show(getSupportFragmentManager(), null);
                }
            });
        }
    }

    /**
     * 做JS调用
     */
    @JavascriptInterface
    public void toastInfo(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 做JS调用
     */
    @JavascriptInterface
    public String getUserExamId() {
        // Needs mExamPaper loaded.
        return mExamPaper.userExam.userExamId;
    }

    /**
     * 用javascript获取考试中问题的答案
     */
    @SuppressLint("UseValueOf")
    @JavascriptInterface
    public String getUserAnswer(String questionId) {
        // The page's first answer request marks the exam as started. It returns the stored JSON
        // string, or null for none.
        examStarted = true;
        String an = null;
        if (userAnswers == null) {
            return an;
        }

        an = userAnswers.get(new Long(questionId).longValue());

        if (!TextUtils.isEmpty(an) && !"null".equals(an)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> json = (Map<String, Object>) JSON.parse(an);
            // A missing "file" becomes the string "null" through concatenation, so that string is
            // skipped along with empty ones. A real file is registered in hasLoading so later
            // saves send it again.
            String file = "" + json.get("file");
            if (!TextUtils.isEmpty(file) && !"null".equals(file)) {
                hasLoading.put(questionId, file);
            }
        }

        return an;
    }

    /**
     * Lets the keyboard listener skip its first -2 event.
     */
    boolean FirstTime = true;

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 0 is ExamFinishedActivity; coming back from it closes the exam and asks the list
        // to refresh.
        if (requestCode == 0) {
            setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);// 退出时要求刷新列表
            Logger.e("退出了-----------if (requestCode == 0)--------------");
            ExamPaperActivity.this.finish();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Camera and picker results are compressed and then uploaded; a picker result uses
            // only the first item, since the limit is one.
            isCamera = false;
            zipImage(filePhoto.getPath());
        } else if (requestCode == 111 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            isCamera = false;
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            zipImage(images.get(0).path);
        }
    }

    /**
     * 停止webview加载数据
     */
    @Override
    protected void onStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page loading is stopped whenever the screen leaves view.
                wv_examContent.stopLoading();
            }
        });
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base class sets up the WebViews again on every resume, and onPause turns JavaScript
        // off through the base class, so the page cannot call in while the screen is paused.
        super.InitWvParams();
        // The first resume clears isFirstTime, so examChange ignores the first resume and only
        // reacts to later screen changes.
        isFirstTime = false;
        backTime = System.currentTimeMillis();
        examChange();
        if (timeUtil != null) {
            timeUtil.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        super.setJavaScriptEnabled2False();
        // outTime and backTime record when the screen was left and when it came back; the
        // countdown helper is paused and resumed when one is set.
        outTime = System.currentTimeMillis();
        examChange();
        if (timeUtil != null) {
            timeUtil.pause();
        }
    }

    private boolean querySupportIntent() {
        // Always true, so the photo button in loadPaperResult depends only on device type and
        // subjAnswerType.
        return true;
    }

    /**
     * 压缩图片
     *
     * @param filePath
     */
    private void zipImage(String filePath) {
        // Compresses at Luban's third level and uploads the result; on failure only a toast is
        // shown and nothing is sent.
        Luban.get(this)
                .load(new File(filePath))                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后上传压缩后的图片文件
                        submitAttach(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtils.showToast("图片压缩错误：" + e.getMessage());
                    }
                }).launch();    //启动压缩
    }

    private void submitAttach(final String filePath) {

        final StringBuffer showFile = new StringBuffer();
        // The compressed image is sent as the "file" form field; a JSON reply with success true
        // carries the server's tmpFileName.
        PostRequest postRequest = OkGo.post(scope + "/student/exam/question/attaches/upload/filePath/form").params("file", new File(filePath));
        postRequest.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        final String tmpFileName = jsonObject.getString("tmpFileName");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The preview URL and every WebView call are made on the UI
                                // thread, because WebView may only be used there.
                                showFile.append(scope + "/student/exam/question/attaches/upload/file/" + currentAttachQuestionId
                                        + "/filePath?__id=" + tmpFileName);
                                if (isPad()) {
                                    // Tablet ids carry a two-character prefix, which is stripped
                                    // for the hasLoading key. The value is tmpFileName, a slash,
                                    // then FileUtils.getFilename(filePath).
                                    hasLoading.put(currentAttachQuestionId.substring(2),
                                            tmpFileName + "/" + FileUtils.getFilename(filePath));
                                    wv_examContent.loadUrl("javascript:__uploadedCallBack(" + "'" + currentAttachQuestionId + "'," + "'" + tmpFileName + "'," + "'" + showFile.toString() + "')");
                                } else {
                                    // On a phone the id is the bare numeric question id, which
                                    // Long.valueOf needs. The answer map gets an empty text with
                                    // the file, and the callback goes to the sub-view for complex
                                    // questions.
                                    String file = tmpFileName + "/" + FileUtils.getFilename(filePath);
                                    hasLoading.put(currentAttachQuestionId, file);
                                    putUserAnswer(Long.valueOf(currentAttachQuestionId), "", file);
                                    if (curQuestion.isComplex()) {
                                        wv_subContent.loadUrl("javascript:__uploadedCallBack(" + "'" + currentAttachQuestionId + "'," + "'" + tmpFileName + "'," + "'" + showFile.toString() + "')");
                                    } else
                                        wv_examContent.loadUrl("javascript:__uploadedCallBack(" + "'" + currentAttachQuestionId + "'," + "'" + tmpFileName + "'," + "'" + showFile.toString() + "')");
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 查看粉板作答大图
     */
    @SuppressLint("RtlHardcoded")
    public void pushSingleImagePopupWindow(String url, final String qid) {
        // Tablet pages expect a "q_" prefix in the delete callback, while phones use the bare id;
        // in both cases the hasLoading entry is keyed by the bare qid.
        final String id = "q_" + qid;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.RIGHT);
        // The dialog fills the screen, anchored right, with half dimming behind it; tapping the
        // background or the back icon only closes it.
        win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        win.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.getAttributes().dimAmount = 0.5f;
        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        Glide.with(this).load(url).into(image);
        dialog.findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Delete calls the page's __uploadedCallBack with the id alone and drops
                        // the hasLoading entry, so the next save sends an empty attach.
                        if (!isPad()) {
                            if (!curQuestion.isComplex()) {
                                wv_examContent.loadUrl("javascript:__uploadedCallBack(" + "'" + qid + "')");
                            } else {
                                wv_subContent.loadUrl("javascript:__uploadedCallBack(" + "'" + qid + "')");
                            }
                            hasLoading.remove(qid);
                        } else {
                            wv_examContent.loadUrl("javascript:__uploadedCallBack(" + "'" + id + "')");
                            hasLoading.remove(qid);
                        }
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Set true when the photo-source choice opens and false once a camera or picker result comes
     * back.
     */
    private boolean isCamera = false;

    /**
     * Builds the value format every reader of userAnswers parses. For example, answer "AB" and
     * file "" give {"answer":"AB","file":""}.
     */
    private void putUserAnswer(long qId, String answer, String file) {


        StringBuffer paperAnswerStr = new StringBuffer();
        paperAnswerStr.append("{\"answer\":\"").append(answer).append("\",");
        paperAnswerStr.append("\"file\":\"").append(file).append("\"}");

        userAnswers.put(qId, paperAnswerStr.toString());
    }

    private File filePhoto = null;
    /**
     * Question id as a string mapped to the uploaded attachment reference; saveAnswer sends it as
     * "attach", and SaveItem keeps it beside new text.
     */
    private Map<String, String> hasLoading = new HashMap<>();
    private String come_from;
    private Handler timerHandler = new Handler();
    /**
     * Ticks once a second through postDelayed and stops rescheduling when time runs out, after
     * saving and force-submitting. initSet and alertSet belong to this Runnable, so each colour is
     * set only once per band.
     */
    private Runnable timerTasker = new Runnable() {
        private boolean initSet = false;
        private boolean alertSet = false;

        @Override
        public void run() {

            leftSeconds--;
            if (leftSeconds <= 0) {
                Logger.e("timerTasker------leftSeconds <= 0--------------------");
                save();
                submitPaper(true);
            } else {
                // At 300 seconds or less the primary colour is set once, and a toast appears at
                // exactly 3 seconds left.
                if (leftSeconds <= 5 * 60) {// 不超过5分钟
                    if (!alertSet) {
                        tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.primary));
                        alertSet = true;
                    }
                    if (leftSeconds == 3) {

                        ToastUtils.showToastInUIQueue("考试时间已到，将自动提交试卷");
                    }
                } else {
                    if (!initSet) {
                        Logger.e("timerTasker------!initSet--------------------" + initSet);

                        tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.primary));
                        initSet = true;
                    }
                }
                // Shown as minutes:seconds with the seconds padded, so 125 shows "2:05". From 299
                // seconds, minutes ≤ 4 turns the timer orange on every tick, and 30 seconds or
                // less turns it red.
                int m = leftSeconds / 60;
                int s = leftSeconds % 60;
                if (s < 10) {
                    tv_exam_timer.setText(m + ":0" + s);
                } else {
                    tv_exam_timer.setText(m + ":" + s);
                }
                if (leftSeconds <= 30) {
                    tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.red_text));
                } else if (m <= 4) {
                    tv_exam_timer.setBackgroundColor(getResources().getColor(R.color.orange_text));
                }
                timerHandler.postDelayed(this, 1000);
                // The play label is kept 5 pixels above the timer's current height.
                int height = tv_exam_timer.getHeight() + 5;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_play.getLayoutParams();
                layoutParams.setMargins(0, 0, 10, height);//这里注意4个参数的顺序，左上右下
                tv_play.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * DB UPDATE OK
     */
    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    /**
     * DB UPDATE OK
     */
    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    /**
     * 加载考试信息后回调
     *
     * @param ua
     */
    @Override
    public void loadExamPaperResult(ExamPaper examPaper, ExamResultDetail ua) {

        // Every successful exam-info load lands here. The tablet flag is set before anything reads
        // mExamPaper.isTablet().
        mExamPaper = examPaper;
        mExamPaper.setTablet(isPad());

        loadexampaper_success = true;
        paperUrl = examPaper.url;
        // Type 0 is the first load, which sets scope and fetches the paper. Types 1 to 3 repeat
        // the save, final save or finish that failed before the retry.
        if (mExamPaper.type == 0) {
            scope = examPaper.context;
            Logger.e("0的时候读取考卷内容-------------------");
            loadPaper(paperUrl);
        } else if (mExamPaper.type == 1) {
            Logger.e("保存答案-------------------");
            saveAnswer(ua, false, false);
        } else if (mExamPaper.type == 2) {
            Logger.e("保存答案,最后一次-------------------");
            saveAnswer(ua, true, false);
        } else if (mExamPaper.type == 3) {
            Logger.e("完成考卷-------------------");
            finishExam(false);
        }
    }

    private int pic_count;

    /**
     * Only moves the load chain on to the answers.
     */
    private void getPicCount() {

        loadExamAnswer();
    }

    /**
     * Picks pic_count evenly spaced question positions. For example, 10 questions and pic_count 3
     * give step 3, so indexes 2, 5 and 8 are marked false in pic_map; a pic_count above the
     * question count is clamped to it, so step is 1.
     */
    private void initCount() {
		/*
		 * 这里保留全局变量，是希望在试卷发生改变，但是服务端没有相应变化的前提下
		 * 状态可以保持住
		 */

        if (pic_count > 0 && qList.size() > 0) {

            if (pic_count > qList.size())
                pic_count = qList.size();

            int step = qList.size() / pic_count;

            int count = qList.size();
            for (int i = step - 1; i < count; i += step) {
                pic_map.put(qList.get(i).getPosition(), false);
                if (pic_map.size() >= pic_count)
                    break;
            }
        }
    }

    /**
     * When submit is true both buttons force a submit. isSubmit stops examChange from reacting
     * while this dialog is open.
     */
    private void showMessageDialog(String msg, final boolean submit) {
        this.isSubmit = submit;
        DialogUtils.showDialog(this, "提示", msg, "确定", "",
                new DialogUtils.OnDialogListener2() {

                    @Override
                    public void onPositiveActionClicked(Dialog dialog) {
                        dialog.dismiss();
                        if (submit) {
                            submitPaper(true);
                        }
                    }

                    @Override
                    public void onNegativeActionClicked(Dialog dialog) {
                        dialog.dismiss();
                        if (submit) {
                            submitPaper(true);
                        }
                    }
                });

    }

    @Override
    public void loadExamPaperFail(String examUrl) {
        // Without exam info the exam cannot go on, so the screen closes.
        finish();//没有试卷题目数据就不能进行后面的考试步骤
    }

    /**
     * 加载试卷内容成功后回调
     *
     * @param html
     */
    @Override
    public void loadPaperResult(String html) {
        // Empty HTML is ignored and the chain stops there.
        if (!TextUtils.isEmpty(html)) {
            try {

                paperHtml = html;

                // Only papers containing the "ui-question-textarea" marker after its first
                // character, on phones whose subjAnswerType has bit 0 set, get a photo button and
                // a note after every </textarea>. For example, 3 & 1 = 1 adds them, while 2 & 1 =
                // 0 does not.
                if (paperHtml.indexOf("ui-question-textarea") > 0) {
                    if (querySupportIntent() && !isPad()) {
                        int subjAnswerType = mExamPaper.userExam.subjAnswerType;

                        if ((subjAnswerType & 1) == 1) {//第1位 粉板拍照
                            paperHtml = paperHtml.replace("</textarea>",
                                    "</textarea> <button id=\"btn_open_painter\"><span>添加照片</span></button> <p style='font-size:14px;color:#ec8580;'>答题需要画图或者写计算过程的可在纸上完成，拍照成一张图上传。如需删除图片，可点击图片，右上角删除</p>");

                        }
                    }
                }

                // Audio is fetched and the HTML parsed into the question list before answers load,
                // because loadUserAnswersResult looks questions up in qList and qMap.
                downloadAudios();

                // 读取考卷内容，包括下载图片，
                if (paperHtml != null) {
                    Log.v("test", "html:" + paperHtml);
                    parseQuestionGroup(paperHtml);
                }


                getPicCount();
            } catch (Exception e) {
                // Any failure while preparing the paper closes the loading dialog and shows a
                // toast, which ends the chain.
                e.printStackTrace();
                closeLoading();
                ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
            }
        }
    }

    @Override
    public void loadPaperFail(String paperUrl) {
        finish();//没有试卷题目数据就不能进行后面的考试步骤
    }


    /**
     * 结束考试回调
     */
    @Override
    public void finishExamResult(FinishExamBean bean) {


        startExamFinishedActivity(bean);
    }


    /**
     * 进入结束考试界面
     *
     * @param bean
     */
    private void startExamFinishedActivity(FinishExamBean bean) {
        // Request code 0 makes onActivityResult close this screen when the result screen returns.
        // The score URL is passed only when the score is not secret, and the result URL only when
        // seeing results is allowed.
        try {
            Logger.e("finishExamResult!!!--------------------------");
            Intent intent = new Intent(ExamPaperActivity.this, ExamFinishedActivity.class);
            intent.putExtra(ExamPaperActivity.EXAM_TITLE, examName);
            intent.putExtra("scoreSecret", bean.userExam.scoreSecret);
            intent.putExtra("allowSeeResult", bean.userExam.allowSeeResult);
            if (!bean.userExam.scoreSecret) {
                intent.putExtra("scoreUrl", bean.scoreUrl);
            }
            if (bean.userExam.allowSeeResult) {
                intent.putExtra("resultUrl", bean.resultUrl);
            }

            startActivityForResult(intent, 0);
            resetTimer();

        } catch (Exception e) {
            // If the result screen cannot start, the server's message is shown, or a generic
            // failure when there is none.
            try {
                if (bean != null && !TextUtils.isEmpty(bean.errMsg)) {
                    ToastUtils.showToastInUIQueue(bean.errMsg);
                } else {
                    ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void finishExamFail() {
        Logger.e("finishExamFail--------------------------");
        // Retry runs the whole submit again, including the offline answers. Exit sends the last
        // accepted answer once more as a final save and closes the screen.
        DialogUtils.showDialog(getSupportFragmentManager(),
                getString(R.string.note),
                "访问服务器失败",
                "重试",
                "退出",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        submitPaper(false);
                        removeTimeTasker();
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        saveAnswer(last, true, false);
                        removeTimeTasker();
                        resetTimer();
                        finish();
                    }
                });
    }

    @Override
    public void onServiceError(ExamPaper examPaper, String submit, Object o, String errMsg) {
        // The answer is dropped here, so a retry from this dialog reloads with a null answer.
        onServiceError(examPaper, submit, null, errMsg);
    }

    /**
     * 加载完正确答案后回调
     */
    @Override
    public void loadExamAnswerResult(String s) {
        // Builds rightAnswers from the "answers" array and then loads the saved answers. A failure
        // shows a toast and stops the chain before any question is shown or the timer starts.
        try {
            JSONObject jsonObj = new JSONObject(s);
            if (jsonObj.getBoolean("success")) {
                rightAnswers = new LongSparseArray<AnswerObject>();
                JSONArray paperAnswers = jsonObj.getJSONArray("answers");
                int len = paperAnswers.length();
                for (int i = 0; i < len; i++) {
                    JSONObject paperAnswer = (JSONObject) paperAnswers.get(i);
                    long questionId = paperAnswer.getLong("questionId");
                    int type = paperAnswer.getInt("type");
                    String answer = paperAnswer.getString("answer");
                    float score = (float) paperAnswer.getDouble("score");
                    rightAnswers.put(questionId, new AnswerObject(questionId, type, answer, score));

                }

                loadUserAnswers();
            } else {
                showToast(R.string.request_data_from_svr_fail);
            }

        } catch (JSONException e) {
            showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    TimeUtil timeUtil;

    @Override
    public void loadUserAnswersResult(String s) {

        // A new map replaces any earlier one, so a reload does not keep stale answers.
        userAnswers = new LongSparseArray<String>();

        try {


            long lastQId = 0l;
            JSONObject jsonObj = new JSONObject(s);
            if (jsonObj.getBoolean("success")) {


                JSONArray myAnswers = jsonObj.getJSONArray("answers");


                int len = 0;
                if (myAnswers != null) {
                    len = myAnswers.length();
                    for (int i = 0; i < len; i++) {

                        JSONObject myAnswer = (JSONObject) myAnswers.get(i);
                        long questionId = myAnswer.getLong("id");
                        String answer = myAnswer.getString("answer");

                        // p and span tags are stripped, so "<p class='x'>AB</p>" becomes "AB"; the
                        // commas are then normalised by AnswerUtils.
                        answer = answer.replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                        answer = AnswerUtils.replaceCommas(answer);

                        String file = myAnswer.getString("file");//图片信息
                        // The last server answer is where the exam resumes unless a local answer
                        // exists.
                        if (i == len - 1)
                            lastQId = questionId;


                        putUserAnswer(questionId, answer, file);
                    }
                }

                // Local answers are added after the server ones, so for the same question the
                // local text wins with an empty file, and the last local record decides which
                // question opens.
                List<ExamResultDetail> ers = detailDao.listAnswerByUserExamId(mExamPaper.userExam.userExamId, null);

                len += ers.size();

                for (ExamResultDetail er : ers) {
                    lastQId = er.getQuestionId();
                    putUserAnswer(er.getQuestionId(), er.getAnswer(), "");
                }

                QuestionInfo lastQuestion;
                // With no saved answer the first question opens; otherwise the question is looked
                // up in qMap by id.
                if (lastQId == 0) {
                    lastQuestion = qList.get(0);
                } else {
                    lastQuestion = qMap.get(lastQId);
                }

                QuestionInfo showQuestion = lastQuestion;

                // Phones show one question, and for complex questions the timer height is passed
                // to the split view first. Tablets load the whole paper HTML.
                if (!mExamPaper.isTablet()) {
                    if (showQuestion.isComplex()) {
                        mSplitView.timerHeight = tv_exam_timer.getLayoutParams().height;// 将计时器高度赋值给变量
                    }
                    showQuestion(showQuestion);
                } else {
                    wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                }

                if (mExamPaper.userExam.limitTime > 0) {
                    // leftTime is in milliseconds. For example, 1,800,000 gives 1800 seconds; the
                    // first tick a second later shows "29:59".
                    leftSeconds = (int) (mExamPaper.userExam.leftTime / 1000);
                    tv_exam_timer.setVisibility(View.VISIBLE);
                    timerHandler.postDelayed(timerTasker, 1000);
                } else {
                    tv_exam_timer = null;
                }

            } else {
                showToast(R.string.request_data_from_svr_fail);
            }
        } catch (Exception e) {
            closeLoading();
            showToast(e.getMessage());
        }

    }

    /**
     * 剩余的考试秒数
     */
    private int leftSeconds;

    private String examName;
    private String pid;
    private String examUrl;

    /**
     * Set only by setPresenter, and shared with the base class through setParentPresenter.
     */
    private ExamContract.Presenter mPresenter1;

    /**
     * 用户答案集合，key为问题id,value为包含answer和file的JSON字符串
     */
    private LongSparseArray<String> userAnswers;


    @Override
    public void onQuestionInfoClick(QuestionInfo qInfo) {
        // On a phone a typed textarea answer is saved before switching questions. On a tablet the
        // page jumps to the question, after the paper HTML is reloaded first when the view is
        // showing another page.
        cancelDialog();
        if (!mExamPaper.isTablet()) {
            if (textarea) {
                // 在试题发生改变时需要保存答案
                save();
            }
            showQuestion(qInfo);
        } else {
            if (wv_examContent.getUrl().contains("about:blank")) {
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            } else {
                wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            }
        }
    }

    @Override
    public void setPresenter(ExamContract.Presenter presenter) {
        // The only place mPresenter1 is assigned.
        mPresenter1 = presenter;
    }

    /**
     * 界面销毁，释放资源
     */
    @Override
    protected void onDestroy() {
        // Cleanup errors are caught so that super.onDestroy always runs; the WebViews are detached
        // from the split view before the activity goes away.
        try {
            if (mPresenter1 != null)
                mPresenter1.onDestroy();
            closeLoading();
            if (mSplitView != null) {
                mSplitView.removeView(wv_examContent);
                mSplitView.removeView(wv_subContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * 结束倒计时
     */
    private void removeTimeTasker() {
        // Runs on the UI thread and nulls the handler after removing the tick, so later calls do
        // nothing and the countdown cannot be started again in this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timerHandler != null) {
                    Logger.e("timerTasker------timerHandler.removeCallbacks(timerTasker)--------------------");
                    timerHandler.removeCallbacks(timerTasker);
                    timerHandler = null;
                }
            }
        });
    }

    int outTimes = 0;
    long outTime = 0;
    long backTime = 0;
    private boolean isFirstTime = true;
    private boolean isSubmit = false;
    boolean isToFace = false;

    /**
     * 切换界面时触发
     */
    private void examChange() {
        // Nothing happens on the first resume or while the submit dialog is open; a pending
        // isToFace flag is cleared once.
        if (isFirstTime || isSubmit) {
        } else {
            if (isToFace) {
                isToFace = false;
            } else if (mExamPaper != null && mExamPaper.userExam != null && TextUtils.isEmpty(mExamPaper.userExam.userExamId)) {

            }
        }
    }

    private boolean isRecord = false;

    private void sendServer() {
    }

    /**
     * 初始化信息
     */
    private void initFace() {
    }


    /**
     * face 值
     */
    private void toFace() {

    }

    /**
     * 提交 face
     */
    private void submitFace(FinishExamBean bean) {
    }
}
