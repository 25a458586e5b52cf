/*
 * Abstract exam-paper screen that splits a paper's HTML into question groups and questions with
 * Jsoup, then shows one question at a time in two WebViews. The main view holds a plain question
 * or the stem of a complex one, and the lower view holds the current sub-question.
 * parseQuestionGroup must run first because it fills qGroups, qList and qMap. After that,
 * curQuestion and subPosition track the reader's place, and swipes, showQuestion and the navigator
 * dialog all end in setWebViewContent. Page requests under scope are served from local copies
 * under dirName, downloaded on first use. Audio links play through a MediaPlayer whose progress a
 * one-second Timer writes into tv_play, and subclasses supply the adapter for the navigator grids.
 */
package cn.com.telnevan.i.activity.exam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.util.LongSparseArray;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.QuestionGroup;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;
import cn.com.telnevan.i.okhttp.DownloadFileCallBack;
import cn.com.telnevan.i.okhttp.ECookieStore;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.my_study.exam.MyGridView;
import cn.com.telnevan.i.view.my_study.exam.SplitView;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("ClickableViewAccessibility")
public abstract class PaperBaseActivity extends ExamBaseActivity {

    /**
     * Regex for a paper's own script tag that loads paper.js from any path; group 1 captures the
     * part of the src before "/paper.js".
     */
    protected static String replaceJs = "<script src=\"(.+)/paper.js\" type=\"text/javascript\"></script>";
    /**
     * Regex for a paper's own stylesheet link to paper.css; group 1 captures the path before
     * "/paper.css".
     */
    protected static String replaceCss = "<link href=\"(.+)/paper.css\" rel=\"stylesheet\" type=\"text/css\">";

    protected String paperHtml;
    protected String paperUrl;
    /**
     * URL prefix of the paper's remote files. A URL containing it maps to a local file by cutting
     * the prefix and putting dirName in front.
     */
    protected String scope;

    /**
     * Centre of the split view, taken from its size at the moment InitWvParams runs.
     */
    float cX;
    float cY;
    /**
     * Local exam directory from SDCardUtils; it is the root for every offline copy of paper
     * resources and audio.
     */
    String dirName;

    /**
     * Set by parseQuestionGroup to the fixed head from replaceHeadHtml and placed in the head of
     * every page built for a question.
     */
    protected String headHtml;
    protected SplitView mSplitView;
    protected TextView tv_subBar, tv_play;
    protected WebView wv_examContent, wv_subContent;
    protected String TV_SUB_TITLE_TEXT_COLOR = "#d5d5d5";
    protected String SUB_LINE_COLOR = "#DDDDDD";
    protected List<QuestionGroup> qGroups;
	protected List<QuestionInfo> qList;
    protected LongSparseArray<QuestionInfo> qMap;
    /**
     * Id, as text, of what is loaded now. For a complex question this is the shown sub-question,
     * not its parent.
     */
    protected String currentAttachQuestionId;

    protected QuestionInfo curQuestion;
    /**
     * True while a complex question is shown; save() uses it to choose which WebView gets the
     * focus calls.
     */
    protected boolean sub_complex;
    /**
     * True when the loaded HTML contains the ui-question-textarea marker; swipes then call save()
     * before moving on.
     */
    protected boolean textarea;

    /**
     * Starts at -1, so save() runs the keyboard-hidden hook only after something sets this to a
     * positive value.
     */
    protected int top = -1;

    /**
     * Number of sub-questions in the current complex question, used as the denominator in the sub
     * bar; it is updated only when the question changes.
     */
    private int subSize = 0;
    /**
     * Index of the shown sub-question inside curQuestion's subs; it is reset to 0 whenever
     * navigation lands on a different top-level question.
     */
    private int subPosition = 0;

    protected String jsessionId;
    protected AlertDialog qDialog;


    /**
     * Phone asset names; InitWvParams swaps these for tablet file names on large screens.
     */
    protected String jsName = "file:///android_asset/scripts/paper_cellphone.js";
    protected String cssName = "file:///android_asset/paper/paper_cellphone.css";
    protected String jquery = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery-1.9.0.min.js\"></script>";
    protected String jquery_mobile = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/jquery.mobile-1.3.2.min.js\"></script>";
    protected String paper_cellphone = "<script type=\"text/javascript\" src=\"file:///android_asset/scripts/paper_cellphone.js\"></script>";
    protected String paper_cellphone_css = "<link href=\"file:///android_asset/paper/paper_cellphone.css\" rel=\"stylesheet\" type=\"text/css\"/>";
    /**
     * First part of the fixed head that replaceHeadHtml builds; it declares UTF-8 content.
     */
    protected String HEAD_HTML = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> \n<title></title> ";

    /**
     * Count of non-complex questions parsed, sub-questions included. navQuestions uses it to
     * decide the dialog height.
     */
    protected int qsNum = 0;
    /**
     * Set when a jump targets a sub-question, so setWebViewContent enlarges the sub pane. It is
     * cleared at the end of every setWebViewContent call.
     */
    protected boolean isEnterFormNav = false;

    /**
     * Formats millisecond positions as minutes:seconds, e.g. 95000 becomes "01:35". It is created
     * in InitWvParams, so that method must run before any audio plays.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Turns off scripting in whichever of the two WebViews exists; either may be null before setup
     * or after onDestroy.
     */
    protected void setJavaScriptEnabled2False() {
        if (wv_examContent != null) {
            wv_examContent.getSettings().setJavaScriptEnabled(false);
        }
        if (wv_subContent != null) {
            wv_subContent.getSettings().setJavaScriptEnabled(false);
        }
    }

    /**
     * Must run after wv_examContent, wv_subContent, mSplitView and tv_play are assigned, since it
     * dereferences all four. It gives both WebViews the same settings and clients, adds swipe
     * navigation on phones and wires the audio button.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void InitWvParams() {

        // clearCache(true) also drops disk-cached files, so an earlier paper's resources are not
        // reused; the LOAD_CACHE_ELSE_NETWORK mode set below then applies to what is fetched from
        // now on.
        wv_examContent.clearCache(true);
        wv_examContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_examContent.getSettings().setBuiltInZoomControls(false);
        wv_examContent.getSettings().setJavaScriptEnabled(true);
        wv_examContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_examContent.setWebChromeClient(webChromeClient);
        wv_examContent.setWebViewClient(webViewClient);
        wv_examContent.resumeTimers();
        // Page scripts reach this activity's JavaScript-exposed methods through the __ExamIns
        // global.
        wv_examContent.addJavascriptInterface(this, "__ExamIns");

        wv_subContent.clearCache(true);
        wv_subContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_subContent.getSettings().setBuiltInZoomControls(false);
        wv_subContent.getSettings().setJavaScriptEnabled(true);
        wv_subContent.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_subContent.setWebChromeClient(webChromeClient);
        wv_subContent.setWebViewClient(webViewClient);
        wv_subContent.resumeTimers();
        // The sub view gets the same __ExamIns bridge, so scripts in either pane call into the
        // same activity instance.
        wv_subContent.addJavascriptInterface(this, "__ExamIns");

        dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

        // Uses the size at call time; a view that has not been laid out yet reports 0, which gives
        // a centre of 0.
        cX = mSplitView.getWidth() / 2.0f;
        cY = mSplitView.getHeight() / 2.0f;

        // Swipe navigation exists only on phones; tablets keep static views and switch to the
        // tablet asset names instead.
        if (!isPad()) {
            // Horizontal swipes on the main content switch between questions
            wv_examContent.setOnTouchListener(new View.OnTouchListener() {
                // Where the finger went down; X and Y keep copies to compare with the lift-off
                // point.
                private float downX, downY;
                private float X, Y;
                // Minimum horizontal travel, in pixels, for a lift-off to count as a swipe.
                private int threshold = 150;

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            X = Math.abs(downX);
                            Y = Math.abs(downY);
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getX();
                            float upy = event.getY();
                            float x = Math.abs(upX);
                            float y = Math.abs(upy);
                            float key_x = Math.abs(x - X);
                            float key_y = Math.abs(Y - y);
                            // Right swipe: the finger must travel more than 150 px right, and more
                            // sideways than vertically. Example: down at (400,300), up at
                            // (600,340) gives 200 > 150 and 200 - 40 > 0, so the previous question
                            // opens.
                            if ((x - X) > threshold && (key_x - key_y) > 0) {
                                if (textarea) {
                                    save();
                                }
                                // False means the main pane was swiped, so the move is between
                                // top-level questions and skips any sub-questions.
                                showPrevQuestion(false);
                            } else if ((x - X) < (0 - threshold) && (key_x - key_y) > 0) {
                                if (textarea) {
                                    save();
                                }
                                showNextQuestion(false);
                            }
                        default:
                    }
                    // Returning false leaves the event to the WebView, so scrolling and taps still
                    // work after a swipe is detected.
                    return false;
                }
            });

            // Horizontal swipes on the sub content switch between sub-questions
            wv_subContent.setOnTouchListener(new View.OnTouchListener() {
                private float downX, downY;
                private float X, Y;
                private int threshold = 150;

                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            X = Math.abs(downX);
                            Y = Math.abs(downY);
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getX();
                            float upy = event.getY();
                            float x = Math.abs(upX);
                            float y = Math.abs(upy);
                            float key_x = Math.abs(x - X);
                            float key_y = Math.abs(Y - y);

                            // Same swipe test as the main pane.
                            if ((x - X) > threshold && (key_x - key_y) > 0) {
                                if (textarea) {
                                    save();
                                }
                                // True means the sub pane was swiped, so the move first steps
                                // through the current question's sub-questions.
                                showPrevQuestion(true);
                            } else if ((x - X) < (0 - threshold) && (key_x - key_y) > 0) {
                                if (textarea) {
                                    save();
                                }
                                showNextQuestion(true);
                            }
                            break;
                        default:
                    }
                    return false;
                }
            });
        } else {
            // Only these names change; replaceHeadHtml does not read them, so the injected head
            // stays the same.
            jsName = "paper_tablet.js";
            cssName = "paper_tablet.css";
        }

        dirName = SDCardUtils.SDPath(this, "exam");

        // Toggles playback and swaps the icon. The pause icon shows while audio plays, and the
        // play icon shows while it is paused.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
                    mMediaPlayer.pause();
                } else {
                    tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
                    mMediaPlayer.start();
                }
            }
        });
    }

    /**
     * After a rotation, resets layout params so the panes fill their parent. The main view is
     * reset when the sub bar is hidden, and the sub view when a complex question is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted through runOnUiThread so the layout change runs on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (tv_subBar != null) {
                    if (tv_subBar.getVisibility() == View.GONE) {
                        wv_examContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        if (sub_complex) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                wv_subContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns page alert() calls into toasts instead of native dialogs.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                ToastUtils.showToastInUIQueue(message);
                // Confirming the JsResult lets the script's alert call return; without it the page
                // script would stay blocked.
                result.confirm();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True tells the WebView the alert was handled, so it shows no dialog of its own.
            return true;
        }
    };


    int contentLength;
    String images;

    /**
     * One client shared by both WebViews. It routes navigations and resource loads to local files
     * when possible and resizes the split view after each load.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(PaperBaseActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        }

        // Always returns true, so the WebView never navigates on its own. Video links do nothing,
        // audio links play or download, scope links load through loadUrl, and any other link is
        // dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".mov") || url.endsWith(".3gp") || url.endsWith(".avi") || url.endsWith(".rmvb")) {

            } else if (url.endsWith(".mp3") || url.endsWith(".m4a")) {
                String filePath = dirName + url.replace(scope, "");
                File file = new File(filePath);
                if (file.exists()) {
                    startMediaPlayer(filePath);
                } else {
                    // No local copy yet, so the presenter downloads it. This path passes true
                    // where downloadAudios passes false.
                    mPresenter.downloadVideo(url, filePath, true);
                }
            } else if (scope != null && url.startsWith(scope)) {
                // Links inside the paper's own scope reload in the same view, which routes their
                // resources through shouldInterceptRequest.
                view.loadUrl(url);
            }
            return true;
        }

        // Requests under scope are served from the local copy, downloading it first when online.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Extension of the requested file; it picks the MIME type of the local response.
            String ext = FileUtils.getFilenameExtension(url);
            if (url.contains(scope)) {
                String filePath = url.replace(scope + "/", "");
                filePath = dirName + filePath;
                File localFile = new File(filePath);
                try {
                    // Local copy present: it is served directly with a MIME type from its
                    // extension and UTF-8 declared as charset.
                    if (localFile.exists()) {
                        FileInputStream fileInput = new FileInputStream(filePath);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        return new WebResourceResponse(mimeType, "UTF-8", fileInput);
                    } else if (NetUtils.isConnected()) {
                        localFile.getParentFile().mkdirs();
                        // Blocking OkGo call. It fits here because the WebView calls
                        // shouldInterceptRequest off the main thread.
                        Response response = OkGo.get(url).execute();
                        DownloadFileCallBack downloadFile = new DownloadFileCallBack(filePath) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                            }
                        };
                        // Hands the response to the callback built for filePath. The next line
                        // opens filePath, so serving the file depends on this call having written
                        // it.
                        downloadFile.convertSuccess(response);
                        FileInputStream fileInput = new FileInputStream(filePath);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        return new WebResourceResponse(mimeType, "UTF-8", fileInput);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The default result lets the WebView load the URL from the network itself.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (wv_subContent.getVisibility() == View.GONE && tv_subBar.getVisibility() == View.GONE && !isPad()) {
                    // On phones with no sub pane, the primary pane takes the whole split.
                    mSplitView.maximizePrimaryContent(0);
                } else if (wv_subContent.getVisibility() == View.VISIBLE && tv_subBar.getVisibility() == View.VISIBLE
                        && !mSplitView.isSame) {
                    // When a different complex question loads, the primary pane is maximized but
                    // leaves room for the sub bar. isSame is true when only the sub-question
                    // changed, and then no resize happens.
                    mSplitView.maximizePrimaryContent(tv_subBar.getLayoutParams().height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks the page that holds the answer to commit input by dropping focus, using the sub view
     * for complex questions and the main view otherwise. Swipe handlers call it before leaving a
     * question that has a text area.
     */
    public void save() {
        if (sub_complex) {
            if (wv_subContent != null) {
                wv_subContent.loadUrl("javascript:lose_focus()");
                // The keyboard-hidden hook runs only once top has been set positive; its initial
                // value -1 skips it.
                if (top > 0) {
                    wv_subContent.loadUrl("javascript:__OnKeybordHidden()");
                }
            }
        } else {
            if (wv_examContent != null) {
                wv_examContent.loadUrl("javascript:lose_focus()");
                if (top > 0) {
                    wv_examContent.loadUrl("javascript:__OnKeybordHidden()");
                }
            }
        }
    }

    /**
     * True for large and xlarge screen-size classes; the mask keeps only the size bits of
     * screenLayout.
     */
    protected boolean isPad() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Fills qGroups, qList and qMap from a paper's HTML. Nothing can be shown before this runs,
     * because navigation indexes qList directly.
     */
    protected void parseQuestionGroup(String html) {
        Document htmlDoc = Jsoup.parse(html);
        // The paper's own head is replaced by the fixed head from replaceHeadHtml.
        headHtml = replaceHeadHtml(htmlDoc.head().html());

        Elements elGroups = htmlDoc.select("div.ui-question-group");
        qGroups = new ArrayList<>();
        qList = new ArrayList<>();
		qMap = new LongSparseArray<>();
        Element elGroup;
		// Counter that runs across all groups, so each top-level question's position equals its
		// index in qList; showPrevQuestion and showNextQuestion rely on this when they call
		// qList.get(position ± 1).
		int pos = 0;
        for (int groupIndex = 0; groupIndex < elGroups.size(); groupIndex++) {
            elGroup = elGroups.get(groupIndex);
            QuestionGroup qGroup = new QuestionGroup();
            // Each group must contain a title element; first() returns null otherwise and this
            // call throws.
            qGroup.setTitle(elGroup.select(".ui-question-group-title").first().text());

            Elements elQuestions = elGroup.select(".ui-question-independency");
            // A group with no questions is still added, but it never has setQuestions called on
            // it.
            if (elQuestions != null && elQuestions.size() > 0) {
                ArrayList<QuestionInfo> questions = new ArrayList<>();
                Element elQuestion;
                QuestionInfo question;
                for (int i = 0; i < elQuestions.size(); i++) {
                    elQuestion = elQuestions.get(i);
                    question = parseQuestionInfo(elQuestion);
                    question.setPosition(pos);
                    questions.add(question);
                    qList.add(question);
					// Keyed by numeric id. Sub-questions are put in the same map by
					// parseQuestionInfo, so qMap resolves ids at both levels.
					qMap.put(question.getId(), question);
                    pos++;
                }
                qGroup.setQuestions(questions);
            }

            qGroups.add(qGroup);
        }
    }

    /**
     * Builds one QuestionInfo from a question element; complex questions recurse once for each
     * sub-question. qMap must already exist, because sub-questions are put into it here.
     */
    protected QuestionInfo parseQuestionInfo(Element elQuestion) {
        // Drops the first two characters of the id attribute and parses the rest, e.g. "ab1024"
        // gives 1024; a non-numeric rest throws NumberFormatException.
        String id = elQuestion.attr("id").substring(2);
        // The ui-question-4 class marks a complex question with sub-questions; ui-question-3 sets
        // the objective flag.
        boolean complex = elQuestion.hasClass("ui-question-4");
        boolean objectiv = elQuestion.hasClass("ui-question-3");
        String label = elQuestion.select(".ui-question-serial-no").first().text();
        QuestionInfo question = new QuestionInfo(Long.parseLong(id), label, complex, objectiv);
        String content;
        if (complex) {
            // For a complex question the stored content is only its title block; each sub-question
            // keeps its own HTML.
            content = elQuestion.select(".ui-question-title").first().outerHtml();
            Elements elSubs = elQuestion.select(".ui-question-sub");
            if (elSubs != null && elSubs.size() > 0) {
                ArrayList<QuestionInfo> subs = new ArrayList<>();
                QuestionInfo sub;
                Element elSub;
                for (int i = 0; i < elSubs.size(); i++) {
                    elSub = elSubs.get(i);
                    sub = parseQuestionInfo(elSub);
                    // A sub's position is its index inside its parent, not a place in qList.
                    sub.setPosition(i);
                    sub.setParent(question);
                    String subLabel = sub.getLabel();
                    // Keeps the text after the last dot and puts it in brackets, e.g. "5.2"
                    // becomes "(2)". A label without a dot gets fully bracketed, because
                    // lastIndexOf returns -1 and +1 gives index 0.
                    sub.setLabel("(" + subLabel.substring(subLabel.lastIndexOf(".") + 1) + ")");
                    subs.add(sub);
					qMap.put(sub.getId(), sub);
                }
                question.setSubs(subs);
            }
        } else {
            // Counts every non-complex question, sub-questions included, since this branch also
            // runs during the recursion.
            qsNum++;
            content = elQuestion.outerHtml();
        }
        question.setContent(content);
        return question;
    }

    /**
     * Jumps to a question or sub-question, e.g. from the navigator. A sub opens its parent with
     * subPosition set to the sub's index.
     */
    protected void showQuestion(QuestionInfo info) {
        if (info != null && info.getId() > 0) {
            QuestionInfo question;
            if (info.getParent() != null) {
                question = info.getParent();
                subPosition = info.getPosition();
                // Makes setWebViewContent enlarge the sub pane, so the chosen sub-question is in
                // view.
                isEnterFormNav = true;
            } else {
                question = info;
                subPosition = 0;
            }
            setWebViewContent(paperUrl, question);
        } else {
            // A null target or an id of 0 or below opens the first question, so qList must not be
            // empty.
            setWebViewContent(paperUrl, qList.get(0));
        }
    }

    /**
     * Steps back by one question. When the sub pane was swiped on a complex question, it steps
     * back by one sub-question first.
     */
    protected void showPrevQuestion(boolean subTouch) {
        if (curQuestion != null) {
            QuestionInfo prevQuestion = null;

            // Steps back within the sub-questions until the first one, then moves to the previous
            // top-level question.
            if (subTouch && curQuestion.isComplex()) {
                if (subPosition > 0) {
                    subPosition = subPosition - 1;
                    prevQuestion = curQuestion;
                } else {
                    if (curQuestion.getPosition() > 0) {
                        prevQuestion = qList.get(curQuestion.getPosition() - 1);
                        // subPosition 0 means a complex previous question opens at its first
                        // sub-question, not its last.
                        subPosition = 0;
                    } else {
                        ToastUtils.showToast("已经是第一道题目");
                    }
                }
            } else {
                if (curQuestion.getPosition() > 0) {
                    prevQuestion = qList.get(curQuestion.getPosition() - 1);
                    subPosition = 0;
                } else {
                    ToastUtils.showToast("已经是第一道题目");
                }
            }
            // If nothing earlier exists, prevQuestion stays null and setWebViewContent ignores it,
            // so only the toast appears.
            setWebViewContent(paperUrl, prevQuestion);
        }
    }

    /**
     * Steps forward by one question. When the sub pane was swiped, it first moves through the
     * current question's sub-questions.
     */
    protected void showNextQuestion(boolean subTouch) {
        if (curQuestion != null) {
            QuestionInfo nextQuestion = null;
            int totalCount = qList.size();

            if (subTouch) {
                // Assumes curQuestion has subs. The sub pane is made visible only for complex
                // questions, so sub swipes come from there.
                int subCount = curQuestion.getSubs().size();
                // With 3 subs and subPosition 2, 2 < 2 fails, so the next top-level question opens
                // at subPosition 0.
                if (subPosition < subCount - 1) {
                    subPosition = subPosition + 1;
                    nextQuestion = curQuestion;
                } else {
                    if (curQuestion.getPosition() < totalCount - 1) {
                        nextQuestion = qList.get(curQuestion.getPosition() + 1);
                        subPosition = 0;
                    }
                }
            } else {
                if (curQuestion.getPosition() < totalCount - 1) {
                    nextQuestion = qList.get(curQuestion.getPosition() + 1);
                    subPosition = 0;
                }
            }
            if (nextQuestion == null) {
                ToastUtils.showToast("已经是最后一道题目");
            } else {
                setWebViewContent(paperUrl, nextQuestion);
            }
        }
    }

    /**
     * Loads a question into the views and updates the navigation state. A complex question with
     * subs puts its title in the main view and its subPosition-th sub in the sub view; anything
     * else fills the main view and hides the sub pane.
     */
    protected void setWebViewContent(final String paperUrl, QuestionInfo question) {
        if (question != null) {
            // subPosition must be a valid index into the subs here, or get() throws.
            if (question.isComplex() && subPosition >= 0 && question.getSubs() != null) {
                sub_complex = question.isComplex();
                QuestionInfo viewSub = question.getSubs().get(subPosition);
                String titleHtml = getHtmlWithHeadAndJS(true, question.getContent());
                String subHtml = getHtmlWithHeadAndJS(false, viewSub.getContent());

                currentAttachQuestionId = viewSub.getId() + "";

                // The check is > 0 rather than >= 0, which works because the built page starts
                // with a tag, never with the marker.
                if (subHtml.indexOf("ui-question-textarea") > 0) {
                    textarea = true;
                } else {
                    textarea = false;
                }

                boolean isSame = false;
                // Same position means the same parent question. The title page is then not
                // reloaded, and only the sub view changes.
                if (curQuestion != null && curQuestion.getPosition() == question.getPosition()) {
                    isSame = true;
                } else {
                    // subSize is refreshed only when a new complex question opens.
                    subSize = question.getSubs().size();
                }
                mSplitView.isSame = isSame;

                final boolean noChange = isSame;
                // The view work is posted through runOnUiThread, so this method also works when
                // called off the main thread. The HTML strings are built before posting.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_examContent != null && wv_subContent != null) {
                            tv_subBar.setVisibility(View.VISIBLE);
                            wv_subContent.setVisibility(View.VISIBLE);

                            if (isEnterFormNav) {
                                // After a jump to a sub-question, the sub pane is enlarged,
                                // keeping the sub bar's height.
                                mSplitView.maximizeSecondaryContent(tv_subBar.getLayoutParams().height);
                                if (!noChange) {
                                    wv_examContent.loadDataWithBaseURL(paperUrl, titleHtml, "text/html", "UTF-8", null);
                                }
                            } else {
                                if (!noChange) {
                                    wv_examContent.loadDataWithBaseURL(paperUrl, titleHtml, "text/html", "UTF-8", null);
                                }
                            }
                            // Shows the 1-based sub index in the highlight color over subSize,
                            // e.g. subPosition 1 of 3 subs reads 2/3.
                            tv_subBar.setText(Html.fromHtml("查看小题<font color='" + getResources().getColor(R.color.text_org) + "'>" + (subPosition + 1) + "</font>" + "/" + subSize));
                            wv_subContent.loadDataWithBaseURL(paperUrl, subHtml, "text/html", "UTF-8", null);

                        }
                    }
                });
            } else {
                sub_complex = false;
                String contentHtml = getHtmlWithHeadAndJS(false, question.getContent());

                if (contentHtml.indexOf("ui-question-textarea") > 0) {
                    textarea = true;
                } else {
                    textarea = false;
                }
                currentAttachQuestionId = question.getId() + "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_examContent != null) {

                            // Copies the stored cookies for paperUrl into the WebView cookie store
                            // before loading, so the page's requests carry the session.
                            AppUtils.synchronousWebCookies(getApplicationContext(), paperUrl, ECookieStore.getInstance().getCookieValue(paperUrl));
                            wv_examContent.loadDataWithBaseURL(paperUrl, contentHtml, "text/html", "UTF-8", null);
                            wv_subContent.setVisibility(View.GONE);
                            tv_subBar.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // curQuestion is updated right away, even though the posted view work may run later.
            // The next call's isSame check compares against this value.
            curQuestion = question;
            isEnterFormNav = false;
            // Any audio from the previous question is stopped, and its progress label is hidden.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }

                tv_play.setText("");
                tv_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps question HTML in the fixed head plus a script that calls __Exam_PaperInit on document
     * ready; this depends on the jQuery that headHtml loads. The complex form adds a question
     * wrapper with the ui-question-4 classes, so a lone title gets complex-question styling.
     */
    protected String getHtmlWithHeadAndJS(boolean isComplex, String contentHtml) {
        return isComplex ? "<html><head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\"><div class=\"ui-question ui-question-independency ui-question-4\">" + contentHtml + "</div></div>" +
                "<script type=\"text/javascript\">(function(){$(document).ready(function(){__Exam_PaperInit();});})();</script></body></html>" :
                "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + contentHtml + "</div>" +
                "<script type=\"text/javascript\">(function(){$(document).ready(function(){__Exam_PaperInit();});})();</script></body>";
    }

    /**
     * Same wrapping as getHtmlWithHeadAndJS, but without the init script, so page scripts do not
     * run __Exam_PaperInit.
     */
    protected String getHtmlWithHead(boolean isComplex, String contentHtml) {
        return isComplex ?
                "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\"><div class=\"ui-question ui-question-independency ui-question-4\">" + contentHtml + "</div></div></body>" :
                "<head>" + headHtml + "</head><body><div class=\"ui-paper-wrapper\">" + contentHtml + "</div></body>";
    }

    /**
     * Downloads, on a background thread, every .mp3 linked from the paper that has no local copy
     * yet. Only .mp3 is fetched here, while taps also handle .m4a.
     */
    protected void downloadAudios() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Document htmlDoc = Jsoup.parse(paperHtml);
                Elements elements = htmlDoc.getElementsByAttribute("href");
                for (int i = 0; i < elements.size(); i++) {
                    String value = elements.get(i).attr("href");
                    if (value.endsWith(".mp3")) {
                        String url = paperUrl.substring(0, paperUrl.lastIndexOf("/") + 1) + value;
                        String filePath = dirName + url.replace(scope, "");
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            // Parent folders are created first; the presenter does the transfer.
                            mPresenter.downloadVideo(url, filePath, false);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Plays a local audio file. Any earlier player and timer are released first, so only one
     * player and one progress timer exist at a time.
     */
    public void startMediaPlayer(final String path) {
        try {
            if (mMediaPlayer != null) {
                // resetTimer releases the old player and cancels its timer before the field is
                // replaced.
                resetTimer();
            }

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress timer starts when playback starts, inside the prepared
                            // callback on the main thread.
                            startTimer();
                            mMediaPlayer.start();
                            // Shows zero elapsed time over the total, e.g. "00:00/01:35".
                            String timer = dateFormat.format(0) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(timer);
                            tv_play.setVisibility(View.VISIBLE);
                            tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_pause, 0, 0, 0);
                        }
                    });
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_play.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.audio_play, 0, 0, 0);
                            // On completion the label is set to full length over full length and
                            // then hidden, and the icon goes back to play.
                            String timer = dateFormat.format(mMediaPlayer.getDuration()) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(timer);
                            tv_play.setVisibility(View.GONE);
                        }
                    });
                }
            });
            mMediaPlayer.setDataSource(path);
            // prepareAsync keeps the caller from blocking; playback begins in onPrepared. A bad
            // path or source only prints the exception.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates tv_play with elapsed/total time once a second, starting one second after playback
     * begins.
     */
    private void startTimer() {
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks the player on each tick, because resetTimer may null it
                        // between scheduling and running.
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && tv_play != null) {
                            String timer = dateFormat.format(mMediaPlayer.getCurrentPosition()) + "/" + dateFormat.format(mMediaPlayer.getDuration());
                            tv_play.setText(timer);
                        }
                    }
                });
            }
        };
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(t, 1000, 1000);
    }

    private Timer mUpdateTimer;
    private MediaPlayer mMediaPlayer;

    /**
     * Stops progress updates and frees the media player. Setting both fields to null makes later
     * checks treat audio as stopped.
     */
    public void resetTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            // purge drops the cancelled tasks from the timer's queue after cancel.
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Subclasses bind a list of questions to one navigator grid whose columns are itemWidth pixels
     * wide.
     */
    protected abstract void setAdpater(int itemWidth, MyGridView mGridView, ArrayList<QuestionInfo> listQuestion1);

    /**
     * Builds and shows the question navigator. Each group gets a title, and its plain questions go
     * into one grid until a complex question appears. That question gets a label, a divider and a
     * grid of its own subs, and a fresh grid starts after it.
     */
    protected void navQuestions(int itemWidth) {
        if (qGroups == null || qGroups.size() <= 0) {
            return;
        }
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        mDisplay.getMetrics(metric);
        int displayHeight = metric.heightPixels;
        int displayWidth = metric.widthPixels;
        // Seven columns per screen width, e.g. 1080 px gives a column width of 154.
        int i = displayWidth / 7;
        AlertDialog.Builder navDialog = new AlertDialog.Builder(this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mLayout = mInflater.inflate(R.layout.question_info, null);
        LinearLayout layout = (LinearLayout) mLayout.findViewById(R.id.linear_question_info);
        layout.removeAllViews(); // 避免重复加载
        for (QuestionGroup qGroup : qGroups) {
            TextView tvGroupTitle = new TextView(this);
            tvGroupTitle.setGravity(Gravity.BOTTOM);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLP.setMargins(0, 15, 0, 15);
            tvGroupTitle.setGravity(Gravity.BOTTOM);
            tvGroupTitle.setText(qGroup.getTitle());
            tvGroupTitle.setLayoutParams(itemLP);
            layout.addView(tvGroupTitle);
            ArrayList<QuestionInfo> listQuestion = qGroup.getQuestions();
            // Ends up describing the group's last question, which decides whether a trailing grid
            // of plain questions is still needed.
            boolean isComplex = false;
            MyGridView mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
            mGridView.setColumnWidth(i);
            ArrayList<QuestionInfo> questions = new ArrayList<>();
            for (QuestionInfo question : listQuestion) {
                isComplex = question.isComplex();
                if (isComplex) {
                    // Plain questions gathered before this complex question are written out first,
                    // so the order matches the paper.
                    if (!questions.isEmpty()) {
                        setAdpater(i, mGridView, questions);
                        layout.addView(mGridView);
                    }
                    // The complex question's subs fill a grid of their own under its label.
                    questions = question.getSubs();
                    mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
                    mGridView.setColumnWidth(i);
                    TextView tvSubTitle = new TextView(this);
                    View vSubLine = new View(this);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.setMargins(0, 10, 0, 0);
                    tvSubTitle.setTextColor(Color.parseColor(TV_SUB_TITLE_TEXT_COLOR));
                    tvSubTitle.setText(question.getLabel());
                    tvSubTitle.setGravity(Gravity.CENTER);
                    tvSubTitle.setLayoutParams(lp);
                    tvSubTitle.setBackgroundResource(R.mipmap.sub_bg);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.setMargins(0, 0, 0, 10);
                    vSubLine.setLayoutParams(params);
                    vSubLine.setBackgroundColor(Color.parseColor(SUB_LINE_COLOR));

                    layout.addView(tvSubTitle);
                    layout.addView(vSubLine);

                    setAdpater(i, mGridView, questions);
                    layout.addView(mGridView);
                    // A fresh list and grid start collecting the plain questions that follow.
                    questions = new ArrayList<>();
                    mGridView = (MyGridView) mInflater.inflate(R.layout.my_gridview, null);
                    mGridView.setColumnWidth(i);
                } else {
                    questions.add(question);
                }
            }
            // Writes out pending plain questions when the group ends with a plain one. If it ends
            // with a complex one, the pending list was just emptied.
            if (!isComplex) {
                setAdpater(i, mGridView, questions);
                layout.addView(mGridView);
            }
        }
        navDialog.setView(mLayout);
        qDialog = navDialog.create();
        qDialog.setCanceledOnTouchOutside(true);
        qDialog.show();
        WindowManager.LayoutParams lp = qDialog.getWindow().getAttributes();
        // Roughly five questions per row plus two, e.g. qsNum 12 gives 4 lines. Above 3 lines the
        // dialog height is capped at the display height minus three toolbar heights.
        int line = qsNum / 5 + 2;
        if (line > 3) {
            lp.height = displayHeight - toolbar.getHeight() * 3;
        }
        lp.width = displayWidth;
        // Zero dim keeps the paper behind the dialog at full brightness.
        lp.dimAmount = 0.0f;
        qDialog.getWindow().setAttributes(lp);
    }

    /**
     * Empties and destroys both WebViews, then releases the audio player and timer.
     */
    @Override
    protected void onDestroy() {
        try {
            if (wv_examContent != null) {
                wv_examContent.clearHistory();
                wv_examContent.clearCache(true);
                // Loading a blank page before destroy stops the current page and its scripts.
                wv_examContent.loadUrl("about:blank");
                wv_examContent.removeAllViews();
                wv_examContent.pauseTimers();
                wv_examContent.destroy();
                // Nulling the fields makes the null checks in posted runnables and save() skip the
                // destroyed views.
                wv_examContent = null;
            }
            if (wv_subContent != null) {
                wv_subContent.clearHistory();
                wv_subContent.clearCache(true);
                wv_subContent.loadUrl("about:blank");
                wv_subContent.removeAllViews();
                wv_subContent.pauseTimers();
                wv_subContent.destroy();
                wv_subContent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetTimer();
        super.onDestroy();

    }


    /**
     * Ignores its argument and always returns the same head: the meta tags, the phone stylesheet,
     * jQuery and the phone paper script.
     */
    private String replaceHeadHtml(String headHtml) {
        return HEAD_HTML + "\n" + paper_cellphone_css + "\n" + jquery + "\n" + paper_cellphone + "\n";
    }
}
