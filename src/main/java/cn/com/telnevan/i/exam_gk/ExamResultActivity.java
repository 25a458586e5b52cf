/*
 * Shows a finished exam paper in WebViews together with the candidate's answers and the correct
 * answers, and answers queries from the page's scripts through its @JavascriptInterface methods.
 * Loading is a chain of presenter callbacks. The exam record gives the paper URL and context. The
 * paper HTML then has its script and stylesheet tags swapped for local ones. Next the correct
 * answers are fetched, and only after that the user's answers, so each user answer can be compared
 * with the stored correct one. The results live in static maps keyed by question id, plus a list
 * of correctly answered ids that drives the answer-sheet grid. Phones show one question at a time,
 * while tablets load the whole paper.
 */
package cn.com.telnevan.i.exam_gk;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.exam_gk.adapter.ExamQuestionResultStateAdapter;
import cn.com.telnevan.i.exam_gk.bean.ExamResult;
import cn.com.telnevan.i.exam_gk.contract.ExamResultContract;
import cn.com.telnevan.i.exam_gk.presenter.ExamResultPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国开考试结果
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class ExamResultActivity extends PaperBaseActivity implements ExamResultContract.View, ExamQuestionResultStateAdapter.QuestionResultAdapterCallback {

    // Intent extra key for the exam record URL that onCreate hands to loadExamPaper.
    public static String URL = "url";
    public static String EXAM_TITLE = "exam_title";
    // Assigned only in setPresenter, which the presenter is expected to call from its constructor
    // during onCreate.
    private ExamResultContract.Presenter mPresenter1;
    // Set in loadExamPaperResult; the JavaScript getters and tablet checks dereference it, so they
    // must not run before that callback.
    private ExamResult mRecordResult;
    private String userExamId;
    private Map<String, String> hasLoading = new HashMap<>();
    // Static, so shared by every instance and kept until the next load replaces it. Values are
    // JSON strings of the form {"answer":..,"right":..,"file":..}.
    private static Map<Long, String> userAnswers; // 用户的答案 key-值为questionid
    // Values are JSON strings of the form {"type":..,"answer":..,"hint":..}. This map must be
    // filled before the user answers arrive, or resultList stays empty.
    private static Map<Long, String> questionAnswers; // 正确答案
    // Ids whose user answer string equals the correct answer string after both are cleaned the
    // same way; it is passed to the grid adapter.
    private static List<Long> resultList; // 预览result得出的正确列表

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitview_paper_gk);

        setTitleAndBackspace(getIntent().getStringExtra(EXAM_TITLE));
        String resutlUrl = getIntent().getStringExtra(URL);

        // The constructor result is discarded; the next line only works because mPresenter1 was
        // set through setPresenter in the meantime.
        new ExamResultPresenter(this);
        setParentPresenter(mPresenter1);

        wv_examContent = (WebView) findViewById(R.id.wv_exam_content);
        wv_subContent = (WebView) findViewById(R.id.wv_sub_ontent);
        tv_subBar = (TextView) findViewById(R.id.tv_sub_bar);
        tv_play = (TextView) findViewById(R.id.tv_play_show);

        mSplitView = (SplitView) findViewById(R.id.split_view);
        toolbar.inflateMenu(R.menu.menu_view_exam);

        MenuTextView menu_nav = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_nav).getActionView();

        menu_nav.setMenuTextView(getString(R.string.icon_answer_sheet), new MenuTextView.MenuTextViewListener() {

            @Override
            public void onClickAnim(View v) {
                navQuestions(true);
            }
        });

        String device_model = Build.MODEL;
        // On models whose name starts with "mi 2", both WebViews switch to software rendering;
        // Build.MODEL is null-checked before lower-casing.
        if (device_model != null && device_model.toLowerCase().startsWith("mi 2")) {
            wv_examContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            wv_subContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The secondary WebView and its bar start hidden; only the main content view is used for
        // results.
        wv_subContent.setVisibility(View.GONE);
        tv_subBar.setVisibility(View.GONE);
        loadExamPaper(resutlUrl);
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    @Override
    public void setPresenter(ExamResultContract.Presenter presenter) {
        mPresenter1 = presenter;
    }

    /**
     * 是否允许查看答案
     */
    @JavascriptInterface
    public boolean isAllowSeeAnswer() {
        return mRecordResult.allowSeeAnswer;
    }

    /**
     * 是否为平板
     */
    @JavascriptInterface
    public boolean isTablet() {
        return mRecordResult.isTablet();
    }

    @JavascriptInterface
    public boolean isEnterExam() {
        return false;
    }

    @JavascriptInterface
    public boolean hasPainerApp() {
        return querySupportIntent();
    }

    @JavascriptInterface
    public void viewAttachImage(String url, String qid) {
        // "/exam/".length() - 1 is 5, so the leading slash is kept: "/exam/a/b.png" becomes
        // "/a/b.png" and is appended to the local exam directory.
        if (url.startsWith("/exam/")) {
            url = url.substring("/exam/".length() - 1);
            url = SDCardUtils.SDPath(this, "exam") + url;
        }
        // 去掉最后一段路径中 '=' 及其之前的部分
        int equalsIndex = url.indexOf("=");
        int slashIndex = url.lastIndexOf("/");
        // The cut only happens when an '=' exists after the last '/'. For "/x/img?n=p.png" the
        // segment "img?n=" is removed, giving "/x/p.png". replace drops every occurrence of that
        // segment, not only the last one.
        if (url.indexOf("=") > 0 && equalsIndex > slashIndex) {
            String segment = url.substring(slashIndex + 1, equalsIndex + 1);
            url = url.replace(segment, "");
        }
        final String finalUrl = url;
        // Called from the JavaScript bridge thread, so the dialog is built on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pushSingleImagePopupWindow(finalUrl);
            }
        });
    }

    /**
     * 播放音频
     */
    @JavascriptInterface
    public void playExamAudio(String url) {
        String fullUrl = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + url;
        if (fullUrl.endsWith(".mp3") || fullUrl.endsWith(".m4a")) {
            // The local cache path is dirName plus the URL with the scope prefix removed. A cached
            // file plays at once; otherwise it is downloaded with the flag set to true. Other
            // extensions are ignored.
            String filePath = dirName + fullUrl.replace(scope, "");
            File file = new File(filePath);
            if (file.exists()) {
                startMediaPlayer(file);
            } else {
                mPresenter.downloadVideo(fullUrl, filePath, true);
            }
        }
    }

    @JavascriptInterface
    public void downloadAttachFile(String url, String name) {
        if (url.startsWith("/exam")) {
            String basePath = scope.replace("/exam", "");
            url = basePath + url;
        }
        String path = SDCardUtils.SDPath(this, "exam");
        // When no local exam directory is available, nothing is downloaded and no message is
        // shown.
        if (path != null) {
            path = path + name;
            mPresenter1.downloadVideo(url, path, false);
        }
    }

    @JavascriptInterface
    public void toastInfo(String msg) {
        ToastUtils.showToast(msg);
    }

    @JavascriptInterface
    public String getUserExamId() {
        return userExamId;
    }

    @JavascriptInterface
    @SuppressLint("UseValueOf")
    public String getUserAnswer(String questionId) {
        // Returns null until the user answers have loaded; a non-numeric id makes Long.valueOf
        // throw NumberFormatException.
        return userAnswers == null ? null : userAnswers.get(Long.valueOf(questionId));
    }

    @JavascriptInterface
    @SuppressLint("UseValueOf")
    public String getQuestionAnswer(String questionId) {
        return questionAnswers == null ? null : questionAnswers.get(Long.valueOf(questionId));
    }

    /**
     * 加载考试试卷
     */
    public void loadExamPaper(String resutlUrl) {
        mPresenter1.loadExamPaper(resutlUrl);
    }

    /**
     * 加载考试记录成功的回调
     */
    @Override
    public void loadExamPaperResult(ExamResult recordResult) {
        // Any failure here, such as a missing userExam, closes the loading dialog and shows the
        // generic server error instead of continuing the chain.
        try {
            mRecordResult = recordResult;
            // The tablet flag is stored on the record so the JavaScript isTablet and later layout
            // choices read the same value.
            mRecordResult.setTablet(isPad());
            paperUrl = recordResult.url;
            scope = recordResult.context;
            userExamId = recordResult.userExam.id;
            loadResultPaper(paperUrl, recordResult.context);
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            showToast(R.string.request_data_from_svr_fail);
        }
    }

    /**
     * 加载考试记录失败的回调
     */
    @Override
    public void loadExamPaperFail(final String resutlUrl) {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), getString(R.string.request_paper_fail), getString(R.string.retry_label), getString(R.string.exit_label), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                loadExamPaper(resutlUrl);
            }

            @Override
            public void onNegativeActionClicked() {
                // Exiting reports a refresh result code and resets the timer before finishing.
                setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                resetTimer();
                finish();
            }
        });
    }

    private void loadResultPaper(String paperUrl, String context) {
        mPresenter1.loadResultPaper(paperUrl, context);
    }

    @Override
    public void loadResultPaperResult(String html) {
        // Only the first match of each pattern is replaced, with a tag pointing at jsName or
        // cssName, so the page uses the app's own script and stylesheet.
        Pattern pattern = Pattern.compile(replaceJs);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            matcher.group(1);
            html = html.replaceFirst(replaceJs, "<script src=\"" + jsName + "\" type=\"text/javascript\"></script>");
        }
        matcher = Pattern.compile(replaceCss).matcher(html);
        if (matcher.find()) {
            matcher.group(1);
            html = html.replaceFirst(replaceCss, "<link href=\"" + cssName + "\" rel=\"stylesheet\" type=\"text/css\" />");
        }
        // Stored before the answer requests, because the tablet path and question clicks reload
        // the WebView from paperHtml.
        paperHtml = html;
        downloadAudios();
        parseQuestionGroup(paperHtml);
        // Starts the correct-answer request; the user answers are requested from its success
        // callback.
        loadPaperAnswer();
    }

    @Override
    public void loadResultPaperFail() {
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), getString(R.string.request_paper_fail), getString(R.string.retry_label), getString(R.string.exit_label), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                // Retry reopens the loading dialog itself, since the failure path may already have
                // closed it.
                showLoading();
                loadResultPaper(paperUrl, scope);
            }

            @Override
            public void onNegativeActionClicked() {
                setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                finish();
            }
        });
    }

    private void loadUserAnswer() {
        mPresenter1.loadUserAnswer(mRecordResult.context + "/student/exam/myanswer/list/" + mRecordResult.userExam.id);
    }

    @Override
    public void loadUserAnswerResult(String jsonText) {
        try {
            JSONObject jsonObj = new JSONObject(jsonText);
            if (jsonObj.getBoolean("success")) {
                JSONArray myAnswers = jsonObj.getJSONArray("answers");
                userAnswers = new HashMap<Long, String>();
                resultList = new ArrayList<Long>();
                // resultList is created fresh on each load, so results never carry over between
                // loads.
                if (myAnswers != null) {
                    int len = myAnswers.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject myAnswer = (JSONObject) myAnswers.get(i);
                        long questionId = myAnswer.getLong("id");
                        // Paragraph and span tags are stripped and commas normalised exactly as in
                        // loadPaperAnswerResult, so the equality test below compares like with
                        // like.
                        String answer = myAnswer.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                        answer = ExamBaseActivity.AnswerUtils.replaceCommas(answer);
                        boolean right = myAnswer.getBoolean("right");
                        String file = myAnswer.getString("file");
                        StringBuilder paperAnswerStr = new StringBuilder();
                        // Values are joined without escaping, so a quote inside an answer yields a
                        // string the page may not parse as JSON.
                        paperAnswerStr.append("{\"answer\":\"" + answer + "\",");
                        paperAnswerStr.append("\"right\":\"" + right + "\",");
                        paperAnswerStr.append("\"file\":\"" + file + "\"}");
                        userAnswers.put(questionId, paperAnswerStr.toString());

                        // A question with no stored correct answer is simply not counted as right.
                        if (questionAnswers != null && questionAnswers.get(questionId) != null) {
                            if (new JSONObject(questionAnswers.get(questionId)).getString("answer").equals(answer)) {
                                resultList.add(questionId);
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Phones render the first question, while tablets load the whole paper
                        // HTML with paperUrl as base so relative resources resolve.
                        if (!mRecordResult.isTablet()) {
                            showFirstQuestion();
                        } else {
                            wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                        }
                    }
                });
            } else {
                showToast(jsonObj.getString("errMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on success, on an error message and after an exception alike, so the loading dialog
        // never stays open.
        closeLoading();
    }

    private void loadPaperAnswer() {
        String url = mRecordResult.context + "/student/exam/answer/" + mRecordResult.userExam.id;
        mPresenter1.loadPaperAnswer(url);
    }

    @Override
    public void loadPaperAnswerResult(String jsonText) {
        try {
            JSONObject jsonObj = new JSONObject(jsonText);
            if (jsonObj.getBoolean("success")) {
                questionAnswers = new HashMap<Long, String>();

                JSONArray paperAnswers = jsonObj.getJSONArray("answers");
                int len = paperAnswers.length();
                for (int i = 0; i < len; i++) {
                    JSONObject paperAnswer = (JSONObject) paperAnswers.get(i);
                    long questionId = paperAnswer.getLong("questionId");
                    String answer = paperAnswer.getString("answer").replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                    answer = ExamBaseActivity.AnswerUtils.replaceCommas(answer);
                    String hint = paperAnswer.getString("hint");
                    hint = ExamBaseActivity.AnswerUtils.replaceCommas(hint);
                    int type = paperAnswer.getInt("type");

                    StringBuilder paperAnswerStr = new StringBuilder();
                    paperAnswerStr.append("{\"type\":" + type + ",");
                    paperAnswerStr.append("\"answer\":\"" + answer + "\",");
                    paperAnswerStr.append("\"hint\":\"" + hint + "\"}");
                    questionAnswers.put(questionId, paperAnswerStr.toString());
                }
                // The user answers are fetched only after questionAnswers is complete, which keeps
                // the resultList comparison valid.
                loadUserAnswer();
            } else {
                showToast(jsonObj.getString("errMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            closeLoading();
            showToast(R.string.request_data_from_svr_fail);
        }
    }

    private void showFirstQuestion() {
        // Assumes parseQuestionGroup produced at least one question; an empty qList throws
        // IndexOutOfBoundsException.
        QuestionInfo firstQuestion = qList.get(0);
        showQuestion(firstQuestion);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open answer-sheet dialog, since its grid was laid out for the old
        // configuration.
        cancelDialog();
    }

    @Override
    protected void setAdpater(int itemWidth, MyGridView mGridView, ArrayList<QuestionInfo> questions) {
        // resultList is null if the sheet opens before the user answers have loaded.
        ExamQuestionResultStateAdapter qAdapter = new ExamQuestionResultStateAdapter(this, itemWidth, resultList, questions, this);
        mGridView.setAdapter(qAdapter);
    }

    private boolean querySupportIntent() {
        return true;
    }

    @Override
    public void onStop() {
        try {
            // Posts stopLoading to the UI thread; any exception from posting is only logged so
            // super.onStop still runs.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    wv_examContent.stopLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView settings are restored on resume and JavaScript is disabled again in onPause.
        super.InitWvParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        super.setJavaScriptEnabled2False();
    }

    @Override
    protected void onDestroy() {
        // The presenter is null-checked because onCreate may not have reached setPresenter.
        if (mPresenter1 != null) {
            mPresenter1.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressLint("RtlHardcoded")
    public void pushSingleImagePopupWindow(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
        dialog.setCanceledOnTouchOutside(false);

        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.RIGHT);
            win.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            win.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            win.getAttributes().dimAmount = 0.5f;
        }

        final ImageView image = (ImageView) dialog.findViewById(R.id.img);
        // Decodes the image straight from the local file path; if decoding fails the view stays
        // empty.
        image.setImageBitmap(BitmapFactory.decodeFile(url));
        // Tapping the background or the back icon cancels the dialog; the delete action is hidden
        // because results are read-only.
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
        dialog.findViewById(R.id.img_delete).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void onQuestionResultClick(QuestionInfo qInfo) {
        cancelDialog();
        if (!mRecordResult.isTablet()) {
            showQuestion(qInfo);
        } else {
            // If the WebView reports about:blank in its URL, the page script jumps to the question
            // directly. Otherwise the paper HTML is reloaded first and the same call is then
            // issued.
            if (wv_examContent.getUrl().contains("about:blank")) {
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            } else {
                wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml, "text/html", "UTF-8", null);
                wv_examContent.loadUrl("javascript:__ShowQuestionById(" + qInfo.getId() + ")");
            }
        }
    }

}
