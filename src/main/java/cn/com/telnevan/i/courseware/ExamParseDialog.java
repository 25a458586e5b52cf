/*
 * Shows the explanation of a quiz answer: a status line for a correct, wrong or unmarked answer, a
 * WebView with the preview page fetched for an exam id and the user's answer, and OK and cancel
 * buttons reported to a Callback. newInstance stores isRight in the arguments so it survives
 * recreation, and onCreate reads it before initView in onCreateView uses it. The Callback is a
 * plain field set through setCallback, so a recreated instance has none until it is set again;
 * each use checks it for null.
 */
package cn.com.telnevan.i.courseware;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 弹出的 测验解析对话框
 */
public class ExamParseDialog extends DialogFragment {

    public static final String EXAM_PARSE = "/exam-admin/remote/question/preview/";//测验解析
    /**
     * Values for isRight; any value other than RIGHT or ERRER is treated like NONE and hides the
     * status line.
     */
    public static final int RIGHT = 0;
    public static final int ERRER = 1;
    public static final int NONE = 2;

    private static final String IS_RIGHT = "isRight";

    @BindView(R.id.exam_webview)
    public WebView webView;

    @BindView(R.id.text)
    public TextView text;

    @BindView(R.id.activity_ok)
    public Button btnOK;

    @BindView(R.id.activity_cancle)
    public Button btnCancle;

    private int isRight;
    private Callback callback;

    public static ExamParseDialog newInstance(int isRight) {
        ExamParseDialog examParseDialog = new ExamParseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(IS_RIGHT, isRight);
        examParseDialog.setArguments(bundle);
        return examParseDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt yields 0 when the key is absent, which equals RIGHT; the arguments themselves are
        // set by newInstance.
        isRight = getArguments().getInt(IS_RIGHT);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_parse, container, false);
        ButterKnife.bind(this, view);
        initView();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void initView() {
        if (isRight == RIGHT) {
            text.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_current);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(drawable, null, null, null);
            text.setTextColor(Color.parseColor("#99cc00"));
            text.setText("回答正确");
        } else if (isRight == ERRER) {
            text.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_current_cancle);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(drawable, null, null, null);
            text.setTextColor(Color.RED);
            text.setText("回答错误");
        } else {
            // GONE also removes the line's space from the layout.
            text.setVisibility(View.GONE);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        WebViewJsObject jsObject = new WebViewJsObject();
        // Same bridge name as in ExamDialog; page calls here go to Callback.setQTypeAndUserAnswer.
        webView.addJavascriptInterface(jsObject, "_RTE");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither button dismisses the dialog itself; the Callback decides what happens.
                if (callback != null) {
                    callback.onOKClick(view);
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancelClick(view);
                }
            }
        });

    }

    public void loadExamParsePaper(String examId, String userAnswer) {
        String[] code = ExamPaperManager.generate("exam");
        // For exam id 42 and answer A the URL ends in
        // preview/42?answer=A&client=exam&d=<expiry>&m=<signature>; userAnswer is appended as
        // given.
        final String url = "https://api.example/exam-admin/remote/question/preview/" + examId + "?answer=" + userAnswer + "&client=exam&d=" + code[1] + "&m=" + code[2];
        OkGo.get(url).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Loads the preview HTML with the exam-admin base so that relative links
                        // resolve.
                        webView.loadDataWithBaseURL(ExamPaperManager.EXAM_BASE_URL + "/", s, "text/html", "UTF-8", null);
                    }
                }
        );
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside this WebView.
            view.loadUrl(url);//在本应用打开网页
            return true;
        }

    };

    public class WebViewJsObject {

        /**
         * Invoked on a WebView background thread, not the main thread.
         */
        @JavascriptInterface
        public void setQTypeAndUserAnswer(String answer) {
            if (callback != null) {
                callback.setQTypeAndUserAnswer(answer);
            }
        }
    }

    public interface Callback {

        public void setQTypeAndUserAnswer(String answer);

        public void onOKClick(View view);

        public void onCancelClick(View view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
