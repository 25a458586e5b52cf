/*
 * Shows a quiz page in a WebView inside a dialog and passes the answer that the page reports on to
 * a listener. loadExamPaper starts two independent GET requests, with no order between them. The
 * signed answer request hands its ExamAnswer to the caller's OnResponseListener, and the quiz
 * request loads the returned HTML into the WebView. Pressing OK runs the page's
 * getQTypeAndUserAnswer function, and page script can call setQTypeAndUserAnswer on the _RTE
 * bridge, which forwards to the OnJsListener. The quiz callback writes to webView, so onCreateView
 * must have bound the views before that response arrives.
 */
package cn.com.telnevan.i.courseware;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.cws.ExamAnswer;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.view.DialogFragment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 加载网页
 * <p/>
 * 测验
 */
public class ExamDialog extends DialogFragment {

    @BindView(R.id.activity_class_assessment_webview)
    public WebView webView;

    private View contentView;

    @BindView(R.id.activity_ok)
    public Button btnOK;

    public static ExamDialog newInstance() {
        return new ExamDialog();
    }

    public static final String EXAM_ANSWER = "/exam-admin/remote/question/answer/";//回答正确与否
    public static final String EXAM_PAPER = "/cws/home/couresware/runtime/quiz/";

    private OnJsListener onJsListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces the listener only when the activity implements OnJsListener; otherwise a
        // listener set earlier through setOnJsListener is kept, as ExamPaperManager does before
        // show.
        if (activity instanceof OnJsListener) {
            onJsListener = (OnJsListener) activity;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_exam_webview, container, false);
        // Binding must come before initView, which dereferences webView and btnOK.
        ButterKnife.bind(this, contentView);
        initView();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return contentView;
    }

    private void initView() {
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        webView.resumeTimers();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        WebViewJsObject jsObject = new WebViewJsObject();
        // Page script reaches this object as window._RTE, and only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(jsObject, "_RTE");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs a page function without reading any result; the answer comes back only if
                // the page calls _RTE.setQTypeAndUserAnswer.
                webView.loadUrl("javascript:getQTypeAndUserAnswer()");
            }
        });

    }

    /**
     * The query carries the signature from generate("exam"): d is the expiry time in milliseconds
     * (code[1]) and m is the MD5 digest (code[2]).
     */
    private void loadExamAnswer(String examId, JsonCallback<ExamAnswer> listener) {
        String[] code = ExamPaperManager.generate("exam");
        final String url = "https://api.example/exam-admin/remote/question/answer/" + examId + "?client=exam&d=" + code[1] + "&m=" + code[2];
        Logger.i(url);
        OkGo.get(url).execute(listener);
    }

    public void loadExamPaper(String examId, final OnResponseListener<ExamAnswer> listener) {
        final String examUrl = "https://api.example/cws/home/couresware/runtime/quiz/" + examId;
        Logger.i(examUrl);

        //获取答案
        loadExamAnswer(examId, new JsonCallback<ExamAnswer>() {
            @Override
            public void onSuccess(ExamAnswer examAnswer, Call call, Response response) {
                // msg is always empty here, and only success is forwarded, so a failed answer
                // request leaves the listener uncalled.
                if (listener != null) {
                    listener.onSuccess(examAnswer, "");
                }
            }
        });

        //获取测验题
        OkGo.get(examUrl).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.i(s);
                        // The base URL lets relative links and resources in the returned HTML
                        // resolve against EXAM_BASE_URL.
                        webView.loadDataWithBaseURL(ExamPaperManager.EXAM_BASE_URL + "/", s, "text/html", "UTF-8", null);
                    }
                }
        );

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);//在本应用打开网页
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    };

    /**
     * webview返回时有效
     */
    public void goBack() {
        // webView is null before binding, so an early call does nothing.
        if (webView != null) {
            webView.goBack();
        }
    }

    public class WebViewJsObject {

        /**
         * WebView calls this on a background thread, not the main thread, so the listener must not
         * touch views directly.
         */
        @JavascriptInterface
        public void setQTypeAndUserAnswer(String answer) {
            if (onJsListener != null) {
                onJsListener.setQTypeAndUserAnswer(answer);
            }
        }
    }

    public interface OnJsListener {

        public void setQTypeAndUserAnswer(String answer);
    }

    public void setOnJsListener(OnJsListener onJsListener) {
        this.onJsListener = onJsListener;
    }
}
