/*
 * Shows a submitted exam paper together with the user's answers and the correct answers, in
 * WebViews inherited from the base paper activity. Loading runs as a chain of presenter round
 * trips: paper metadata, then the paper HTML, then the user's answers, then the official answers.
 * Each result callback starts the next step. The answers are kept in static maps and served to the
 * page's JavaScript through the @JavascriptInterface methods. The paper is shown one question at a
 * time on phones, or as a whole page on tablets, with a grid navigator for jumping to a question.
 */
package cn.com.telnevan.i.activity.exam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.QuestionResultAdapter;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.bean.my_study.exam.UserExam;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;
import cn.com.telnevan.i.contract.ExamResultContract;
import cn.com.telnevan.i.presenter.my_study.exam.ExamResultPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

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
 * Acts both as the contract's View and as the grid adapter's click callback, so the presenter's
 * results and question taps both come back into this activity.
 */
@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
public class ExamResultActivity extends PaperBaseActivity implements
        ExamResultContract.View, QuestionResultAdapter.QuestionResultAdapterCallback {

    // Question ids whose answer the server marked right, rebuilt on each successful user-answer
    // load and handed to the grid adapter.
    private static List<Long> resultList;

    // Question id mapped to a JSON-like string holding the user's answer, its right flag and
    // attached file, read by the page through getUserAnswer. Being static, it is shared by every
    // instance of this activity.
    private static Map<Long, String> userAnswers;
    // Question id mapped to a JSON-like string holding type, correct answer and hint, read by the
    // page through getQuestionAnswer.
    private static Map<Long, String> questionAnswers;
    private int itemWidth;
    // Set once the paper metadata arrives; the JS-facing getters and the tablet checks read it, so
    // they rely on that step having finished.
    private WebViewJsObject jsObject;

    // Kept apart from the base class's presenter field and filled only through setPresenter.
    private ExamResultContract.Presenter mPresenter1;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitview_paper);
        setTitleAndBackspace(getIntent().getStringExtra("examName"));

        String resutlUrl = getIntent().getStringExtra("url");
        scope = getIntent().getStringExtra("scope");
        // The constructed presenter is not kept here, so mPresenter1 is non-null on the next line
        // only if the presenter's constructor calls setPresenter.
        new ExamResultPresenter(this);
        setParentPresenter(mPresenter1);

        wv_examContent = (WebView) findViewById(R.id.wv_exam_content);
        wv_subContent = (WebView) findViewById(R.id.wv_sub_ontent);
        tv_subBar = (TextView) findViewById(R.id.tv_sub_bar);
        tv_play = (TextView) findViewById(R.id.tv_play_show);
        mSplitView = (SplitView) findViewById(R.id.split_view);

        // navigate
        toolbar.inflateMenu(R.menu.menu_view_exam);
        MenuTextView menu_nav = (MenuTextView) toolbar.getMenu()
                .findItem(R.id.menu_nav).getActionView();
        menu_nav.setMenuTextView(getString(R.string.icon_menu),
                new MenuTextView.MenuTextViewListener() {
                    @Override
                    public void onClickAnim(View v) {
                        navQuestions(itemWidth);
                    }
                });

        // Devices whose model starts with "mi 2" (any case) get both WebViews rendered with a
        // software layer instead of hardware.
        String device_model = Build.MODEL;
        if ((device_model != null)
                && device_model.toLowerCase().startsWith("mi 2")) {
            wv_examContent.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            wv_subContent.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // The secondary pane and its bar start hidden; only the main paper WebView is used at
        // first.
        wv_subContent.setVisibility(View.GONE);
        tv_subBar.setVisibility(View.GONE);

        // Starts the loading chain; every later step is triggered from the previous step's result
        // callback.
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
        this.mPresenter1 = presenter;
    }

    @JavascriptInterface
    public boolean isAllowSeeAnswer() {
        return jsObject.allowSeeAnswer;
    }

    @JavascriptInterface
    public boolean isTablet() {
        return jsObject.isTablet();
    }

    @JavascriptInterface
    public boolean isEnterExam() {
        // Always false, so the page can tell it is in this result view and not in an exam being
        // taken.
        return false;
    }

    @JavascriptInterface
    public boolean hasPainerApp() {
        // querySupportIntent always returns true, so the page is always told this is supported.
        return querySupportIntent();
    }

    // WebView calls this from its own background thread, which is why the image popup re-posts
    // itself to the main thread.
    @JavascriptInterface
    public void viewAttachImage(String url, String qid) {
        // adjust path
        if (url.startsWith("/exam/")) {
            // Drops the first five characters ("/exam") and puts the local exam storage path in
            // front, so "/exam/img/a.png" becomes that path plus "/img/a.png".
            url = url.substring(5);
            url = SDCardUtils.SDPath(this, "exam") + url;
        }

        // strip the file name part up to '=' when it follows the last '/'
        int equalsIndex = url.indexOf("=");
        int slashIndex = url.lastIndexOf("/");
        // The name is left as is when there is no '=' at all, when '=' is the first character, or
        // when the '=' sits before the last '/', that is, in a directory part.
        if (url.indexOf("=") <= 0 || equalsIndex <= slashIndex) {
            pushSingleImagePopupWindow(url);
            return;
        }

        // Takes the text from after the last '/' through the '=' inclusive, so
        // ".../img/x=photo.jpg" gives "x=" and, once removed, ".../img/photo.jpg". replace drops
        // every occurrence of that text, not only the one in the file name.
        String s = url.substring(slashIndex + 1, equalsIndex + 1);
        url = url.replace(s, "");
        pushSingleImagePopupWindow(url);
    }

    @JavascriptInterface
    public void playExamAudio(String url) {
        // Resolves the relative audio name against the paper's directory, e.g. paper
        // ".../p/paper.html" and "a.mp3" give ".../p/a.mp3". Other extensions are ignored.
        String s = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + url;
        if (s.endsWith(".mp3") || s.endsWith(".m4a")) {
            // The local copy path is dirName plus the remote URL with the scope prefix removed;
            // when no local copy exists the file is downloaded with the flag set to true.
            String filePath = dirName + (s.replace(scope, ""));
            File file = new File(filePath);

            if (file.exists()) {
                startMediaPlayer(filePath);
            } else {
                mPresenter.downloadVideo(s, filePath, true);
            }
        }
    }

    @JavascriptInterface
    public void downloadAttachFile(String url, String name) {
        if (url.startsWith("/exam")) {
            String s = scope.replace("/exam", "");
            url = s + url;
        }

        String path = SDCardUtils.SDPath(this, "exam");
        // When no storage path is available the download is skipped without any message.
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
    @SuppressLint("UseValueOf")
    public String getUserAnswer(String questionId) {
        // The id string is parsed as a decimal long, so a non-numeric id throws
        // NumberFormatException. It returns null before answers have loaded or when the question
        // has no stored answer.
        return (userAnswers == null) ? null : userAnswers.get(new Long(
                questionId));
    }

    @JavascriptInterface
    @SuppressLint("UseValueOf")
    public String getQuestionAnswer(String questionId) {
        return (questionAnswers == null) ? null : questionAnswers.get(new Long(
                questionId));
    }

    public void loadExamPaper(String resutlUrl) {
        mPresenter1.loadExamPaper(resutlUrl);
    }

    @Override
    public void loadExamPaperResult(WebViewJsObject jsObject) {
        try {
            // Tablet detection is stored on the JS object before anything reads it, and basePath
            // is taken from context for the answer URLs built later.
            jsObject.setTablet(isPad());
            jsObject.basePath = jsObject.context;
            this.jsObject = jsObject;
            this.paperUrl = jsObject.url;
            // Any failure while recording the metadata stops the chain here, hiding the spinner
            // and showing a fetch error.
            loadResultPaper(paperUrl, jsObject.context);
        } catch (Exception e) {
            e.printStackTrace();
            closeLoading();
            ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
        }
    }


    @Override
    public void loadExamPaperFail(final String resutlUrl) {
        DialogUtils.showDialog(getSupportFragmentManager(), "提醒",
                getString(R.string.request_paper_fail),
                getString(R.string.retry_label),
                getString(R.string.exit_label), new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder fragment) {
                        // Retry restarts from the first step; exit sets the refresh result code so
                        // the caller can reload its exam list.
                        loadExamPaper(resutlUrl);
                    }

                    @Override
                    public void onNegativeActionClicked() {
                        setResult(ExamBaseActivity.RESULT_CODE_REFRESH_EXAM);
                        finish();
                    }
                });
    }

    private void loadResultPaper(String paperUrl, String context) {
        mPresenter1.loadResultPaper(paperUrl, context);
    }

    @Override
    public void loadResultPaperResult(String html) {
        // Only the first script tag matched by replaceJs is replaced. Its captured group 1 is the
        // path prefix, and the tag is pointed at path + "/scripts/" + jsName; the CSS link is
        // rewritten the same way below under "/mobile/paper/".
        Pattern pattern = Pattern.compile(replaceJs);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            String path = matcher.group(1);
            html = html.replaceFirst(replaceJs,
                    "<script src=\"" + path + "/scripts/" + jsName
                            + "\" type=\"text/javascript\"></script>");
        }

        pattern = Pattern.compile(replaceCss);
        matcher = pattern.matcher(html);
        if (matcher.find()) {
            String path = matcher.group(1);
            html = html.replaceFirst(replaceCss, "<link href=\"" + path
                    + "/mobile/paper/" + cssName
                    + "\" rel=\"stylesheet\" type=\"text/css\" />");
        }
        paperHtml = html;

        // Audio download and question parsing use the rewritten HTML; the user answers are fetched
        // last, and their callback moves the chain on.
        downloadAudios();
        parseQuestionGroup(paperHtml);
        loadUserAnswer();
    }

    @Override
    public void loadResultPaperFail() {
        DialogUtils.showDialog(getSupportFragmentManager(), "提醒",
                getString(R.string.request_paper_fail),
                getString(R.string.retry_label),
                getString(R.string.exit_label), new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder fragment) {
                        // Retry reloads the paper HTML with scope as the context argument.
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
        // The answer list URL ends with the user-exam id and assumes getUserExam returns a
        // UserExam.
        mPresenter1.loadUserAnswer(jsObject.basePath
                + "/student/exam/myanswer/list/"
                + ((UserExam) jsObject.getUserExam()).id);
    }

    @Override
    public void loadUserAnswerResult(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            if (jsonObj.getBoolean("success")) {
                JSONArray myAnswers = jsonObj.getJSONArray("answers");
                // Both collections are replaced only after a successful response, so a failed
                // reload leaves the previous answers in place.
                userAnswers = new HashMap<>();
                resultList = new ArrayList<>();
                if (myAnswers != null) {
                    JSONObject myAnswer;
                    long questionId;
                    String answer;
                    boolean right;
                    String file;

                    int len = myAnswers.length();
                    for (int i = 0; i < len; i++) {
                        myAnswer = (JSONObject) myAnswers.get(i);
                        questionId = myAnswer.getLong("id");
                        answer = myAnswer.getString("answer");
                        // Strips opening and closing p and span tags in either case, keeping their
                        // text, before commas are normalised.
                        answer = answer
                                .replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                        answer = ExamBaseActivity.AnswerUtils.replaceCommas(answer);
                        right = myAnswer.getBoolean("right");
                        file = myAnswer.getString("file");

                        StringBuilder paperAnswerStr = new StringBuilder();
                        paperAnswerStr.append("{\"answer\":\"").append(answer)
                                .append("\",");
                        // right is written as a quoted string, e.g.
                        // {"answer":"A","right":"true","file":""}, so the page receives "true" or
                        // "false" as text.
                        paperAnswerStr.append("\"right\":\"").append(right)
                                .append("\",");
                        paperAnswerStr.append("\"file\":\"").append(file)
                                .append("\"}");
                        userAnswers
                                .put(questionId, paperAnswerStr.toString());

                        if (right)resultList.add(questionId);
                    }
                }

                // The loading dialog stays open on success, because the next request's callback
                // closes it.
                loadPaperAnswer();
            } else {
                closeLoading();
                ToastUtils.showToast(jsonObj.getString("errMsg"));
            }

        } catch (Exception e) {
            // Any parse error, including a missing key, closes the loading dialog without a toast.
            closeLoading();
            e.printStackTrace();
        }
    }

    private void loadPaperAnswer() {
        String url = jsObject.basePath + "/student/exam/answer/"
                + ((UserExam) jsObject.getUserExam()).id;
        mPresenter1.loadPaperAnswer(url);
    }

    @Override
    public void loadPaperAnswerResult(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.getBoolean("success")) {
                questionAnswers = new HashMap<>();

                JSONArray paperAnswers = jsonObj.getJSONArray("answers");
                int len = paperAnswers.length();
                for (int i = 0; i < len; i++) {
                    JSONObject paperAnswer = (JSONObject) paperAnswers.get(i);
                    long questionId = paperAnswer.getLong("questionId");
                    String answer = paperAnswer.getString("answer");
                    answer = answer.replaceAll("</?(p|P|span|SPAN)[^>]*>", "");
                    answer = ExamBaseActivity.AnswerUtils.replaceCommas(answer);
                    String hint = paperAnswer.getString("hint");
                    hint = ExamBaseActivity.AnswerUtils.replaceCommas(hint);
                    int type = paperAnswer.getInt("type");

                    StringBuilder paperAnswerStr = new StringBuilder();
                    // type is written as a bare number while answer and hint are quoted strings,
                    // e.g. {"type":1,"answer":"B","hint":""}.
                    paperAnswerStr.append("{\"type\":").append(type)
                            .append(",");
                    paperAnswerStr.append("\"answer\":\"").append(answer)
                            .append("\",");
                    paperAnswerStr.append("\"hint\":\"").append(hint)
                            .append("\"}");

                    questionAnswers.put(questionId, paperAnswerStr.toString());
                }

                // Showing the paper is posted to the UI thread; closeLoading below runs right away
                // on the current thread without waiting for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!jsObject.isTablet()) {
                            showFirstQuestion();
                        } else {
                            // Tablets load the whole rewritten paper in one WebView, using
                            // paperUrl as the base URL so relative resources resolve.
                            wv_examContent.loadDataWithBaseURL(paperUrl,
                                    paperHtml, "text/html", "UTF-8", null);
                        }
                    }
                });
            } else
                ToastUtils.showToast(jsonObj.getString("errMsg"));
            closeLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            closeLoading();
            ToastUtils.showToast(this, R.string.request_data_from_svr_fail);
        }
    }

    private void showFirstQuestion() {
        // get(0) throws IndexOutOfBoundsException when qList is empty.
        QuestionInfo firstQuestion = qList.get(0);
        showQuestion(firstQuestion);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes an open question navigator.
        if (qDialog != null && qDialog.isShowing()) {
            qDialog.dismiss();
        }
    }

    @Override
    protected void setAdpater(int itemWidth, MyGridView mGridView,
                              ArrayList<QuestionInfo> questions) {
        // The adapter gets the right-answer ids and this activity as callback, so grid taps arrive
        // at onQuestionResultClick.
        QuestionResultAdapter qAdapter = new QuestionResultAdapter(this, itemWidth,
                resultList, questions, this);
        mGridView.setAdapter(qAdapter);
    }

    private boolean querySupportIntent() {
        return true;
    }

    @Override
    public void onStop() {
        try {
            // stopLoading is posted to the UI thread before the base class stops.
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
        super.InitWvParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        super.setJavaScriptEnabled2False();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter1 != null) {
            mPresenter1.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressLint("RtlHardcoded")
    public void pushSingleImagePopupWindow(final String url) {
        // Calls from a non-main thread, such as the JavaScript bridge, re-post themselves to the
        // main thread and return, so the dialog is always built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pushSingleImagePopupWindow(url);
                }
            });
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_view_attach_single_image_exam);
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();

        if (win != null) {
            // The dialog fills the window, anchored right, with the background dimmed to half.
            win.setGravity(Gravity.RIGHT);

            win.getAttributes().width = LayoutParams.MATCH_PARENT;
            win.getAttributes().height = LayoutParams.MATCH_PARENT;

            win.getAttributes().dimAmount = 0.5f;
        }

        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        // decodeFile returns null for a missing or undecodable file, which leaves the ImageView
        // empty and raises no error.
        image.setImageBitmap(BitmapFactory.decodeFile(url));

        dialog.findViewById(R.id.relativeLayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.findViewById(R.id.img_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        // The delete button is hidden, and both the background and back button only cancel the
        // dialog.
        dialog.findViewById(R.id.img_delete).setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void onQuestionResultClick(QuestionInfo qInfo) {
        // The navigator dialog is closed before the chosen question is shown.
        qDialog.cancel();
        qDialog.dismiss();
        if (!jsObject.isTablet()) {
            showQuestion(qInfo);
        } else {
            // If the WebView URL contains "about:blank", the question is selected directly by
            // JavaScript. Otherwise the paper HTML is loaded again first and the same JavaScript
            // call follows.
            if (wv_examContent.getUrl().contains("about:blank")) {
                wv_examContent.loadUrl("javascript:__ShowQuestionById("
                        + qInfo.getId() + ")");
            } else {
                wv_examContent.loadDataWithBaseURL(paperUrl, paperHtml,
                        "text/html", "UTF-8", null);
                wv_examContent.loadUrl("javascript:__ShowQuestionById("
                        + qInfo.getId() + ")");
            }
        }
    }
}
