/*
 * Shows a web page inside a toolbar screen with pull-to-refresh, loading the URL from the
 * launching intent after copying stored cookies into the web view. A WebViewClient sends tel:
 * links and custom openurl-edu links to native screens, and after each page load it injects a
 * stylesheet that hides the site's own header, footer and navigation. The chrome client drives the
 * refresh spinner and the title, and answers page file inputs by opening a single-image picker;
 * onActivityResult hands the picked file to whichever upload callback is pending. Some success
 * pages lead to closing the screen and posting an IntoClassEvent on RxBus, either after a delay,
 * after JavaScript reports the page HTML, or when the screen finishes.
 */
package cn.com.telnevan.i.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.event.IntoClassEvent;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.okhttp.ECookieStore;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.GlideImageLoader;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.ProgressWebView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WebViewActivity extends BaseActivity {
    /**
     * Pending upload callbacks: this one comes from the legacy openFileChooser hooks and the array
     * one from onShowFileChooser; onActivityCallBack clears each after delivering its value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Timer started by showSource; onDestroy unsubscribes it so its finish call cannot run after
     * the screen is destroyed.
     */
    private Subscription successSubscription;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @BindView(R.id.webview)
    ProgressWebView webView;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multi_status_layout;
    private String url;
    private String title;
    /**
     * When true, onCreate adds the jump menu to the toolbar.
     */
    private boolean isJump = false;
    /**
     * Cookie path used when copying cookies in checknetwork; when empty, "/lms" is used instead.
     */
    private String path;
    public static final int CHOICE_IMAGE = 101;
    public static final int register_code = 1110;
    public static final String EXTRAS_URL = "url";
    public static final String EXTRAS_TITLE = "title";
    public static final String EXTRAS_JUMP = "jump";
    public static final String EXTRAS_PATH = "path";

    /**
     * Script run after "javascript:" in onPageFinished: it builds a style element with rules that
     * hide page blocks and let the content columns take auto width, then appends it to head. Every
     * finished load appends another copy.
     */
    private String needJs = "var style = document.createElement('style');" +
            "style.type = 'text/css';" +
            "style.appendChild(document.createTextNode('" +
            ".class-type{display:none;} " + //结伴成行 团队名片
            " .new_footer{display:none;}" + //页脚
            " .m_flex_nav{display:none;}" + // 临时
            " .nav1{display:none;}" +
            " .nav2{display:none;}" +
            " .nav3{display:none;}" +
            " .nav4{display:none;}" +

            " .m_head{height:0px;}" + //头部
            " .form__subscribe2{display:none;}" + //课程open信息
            " .m_logo{display:none;}" + // logo图标
            " .m_search_box{display:none;}" + //搜索
            " .new_w_100_footer{display:none;}" + //app推广页脚
            " .contents-right{display:none;}" + //老师小部件
            " #detailsForm{display:none;}" +
            " .toolbar{display:none;}" +
            " #msqh_zl{display:none;}" +// logo
            " #top{display:none;}" + //top
            " #enroll{display:none;}" +
            " " +
            " .contents-left {width: auto;}" +
            " .container {width: auto;min-width:auto;}" +
            ".contents-wrap {padding-top:0px;}" +
            "'));" +
            "var head = document.getElementsByTagName('head')[0];" +
            "head.appendChild(style);";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitleAndBackspace("");
        // Binding must come before initWebView, which uses the bound views.
        ButterKnife.bind(this);
        // The clients and the JavaScript interface are attached here, before checknetwork makes
        // the first loadUrl call.
        initWebView();
        url = getIntent().getStringExtra(EXTRAS_URL);
        title = getIntent().getStringExtra(EXTRAS_TITLE);
        isJump = getIntent().getBooleanExtra(EXTRAS_JUMP, false);
        path = getIntent().getStringExtra(EXTRAS_PATH);
        checknetwork();
        if (isJump) {
            toolbar.inflateMenu(R.menu.menu_jump);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The jump action posts IntoClassEvent and then finishes. The finish override
                    // may post the event again through closePage if the current page is the
                    // success page.
                    if (item.getItemId() == R.id.action_jump) {
                        sendIntoClassEvent();
                        finish();
                    }
                    return true;
                }
            });
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");// html编码,显示中文
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); //适应H5新特性
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // Lets https pages load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //解决js跳转app
        //在主页调用 然后java 传递消息 关闭 并且发送jump消息
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        webView.setHorizontalScrollbarOverlay(false); //滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            //https协议 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error; there is no path that proceeds.
                handler.cancel();
            }

            // The request-based variant and the String variant at 170 share overrideUrlLoading, so
            // routing is the same whichever one the WebView calls.
            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideUrlLoading(view, request.getUrl().toString()) ? true : super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrlLoading(view, url) ? true : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page; it only schedules a close on the
                // userinfo/base/success page.
                delayShutdown();
                if (url.contains("/lms/home/my/userinfo/clzz/base/success")) {
                    // Passes the page's html innerHTML to InJavaScriptLocalObj.showSource, which
                    // is registered under the name java_obj.
                    view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                }
                view.loadUrl("javascript:" + needJs);
            }

            //tel: openurl-edu:
            private boolean overrideUrlLoading(WebView view, String url) {
                // True means the link was handled here; false lets the WebView load it itself.
                boolean b = false;
                if (url != null) {
                    // tel: links go to the dialer through ACTION_VIEW.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW); //android.intent.action.VIEW
                        android.net.Uri content_url = android.net.Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        b = true;
                    } else {
                        if (url.startsWith("openurl-edu://product")) {
                            Uri cUrl = Uri.parse(url);
                            String host = cUrl.getHost();
                            String queryid = cUrl.getQueryParameter("id");
                            if ("product".equals(host) && !TextUtils.isEmpty(queryid)) {
                                Intent intent = new Intent(WebViewActivity.this, CoursePresentationActivity.class);
                                intent.putExtra("EXTRA_CLASS_GRADE_ID", queryid);
                                startActivity(intent);
                                return true;
                            }
                        }
                        // When logged in, this closes the screen and switches the main page tab.
                        // Otherwise it opens login/register for a result, which onActivityResult
                        // handles under register_code.
                        if (url.startsWith("openurl-edu://register")) {
                            if (LoginUtil.isLogin()) {
                                finish();
                                RxBus.getDefault().post(new MainPageTabChangeEvent(FlavorUtils.getMainStudyCenterPos()));
                            } else {
                                Intent intent = new Intent(WebViewActivity.this, LoginOrRegisterActivity.class);
                                startActivityForResult(intent, register_code);
                            }
                            b = true;
                        } else {
                            b = false;
                            // For any other URL, a null hit-test result makes this WebView load
                            // the URL and report it as handled. Otherwise it returns false so the
                            // WebView loads it normally.
                            WebView.HitTestResult hitTestResult = view.getHitTestResult();
                            if (hitTestResult == null) {
                                view.loadUrl(url);
                                b = true;
                            }
                        }
                    }

                }

                return b;
            }
        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // wvcc is a field initialised at construction, so it already exists when onCreate reaches
        // this line.
        webView.setWebChromeClient(wvcc);

        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs checknetwork again, which reloads the intent URL rather than the
                // current page.
                checknetwork();
            }
        });
        swipe_container.setColorSchemeResources(R.color.colorPrimary);
        swipe_container
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the current page; onProgressChanged stops the spinner when
                        // progress reaches 100.
                        webView.loadUrl(webView.getUrl());
                    }
                });
    }

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title passed in the intent takes priority over the page's own title.
            if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(WebViewActivity.this.title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The spinner is shown during any load below 100 and hidden at 100, so link
            // navigations show it as well as pull-to-refresh.
            if (newProgress == 100) {
                swipe_container.setRefreshing(false);
            } else {
                if (!swipe_container.isRefreshing()) {
                    swipe_container.setRefreshing(true);
                }

            }
        }

        // legacy file chooser callback
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These two overloads have no @Override; they are the legacy hooks that older WebViews
            // call by name.
            mUploadMessage = uploadMsg;
            showOptions();
        }

        // legacy file chooser callback
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            showOptions();
        }

        // if onShowFileChooser is defined and returns true, openFileChooser is not called
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // Returning true keeps the page's file input waiting until the callback receives a
            // value in onActivityCallBack.
            mUploadCallbackAboveL = uploadMsg;
            showOptions();
            return true;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers affects every WebView in the process; onResume resumes them.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (successSubscription != null) {
            successSubscription.unsubscribe();
        }
        webView.destroy();
        // Setting the view to null lets the delayed Runnable in delayShutdown skip finish after
        // destruction.
        webView = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // closePage runs before super.finish while the WebView URL can still be read. Every finish
        // call, including those from delayShutdown and showSource, passes through here.
        closePage();
        super.finish();
    }

    @Override
    public void onBackPressedSupport() {
        // Back goes through web history unless the current page ends with submit-success_mobile.
        // In that case, or when there is no history, it closes the screen the same way finish()
        // does.
        if (webView.canGoBack() && !webView.getUrl().endsWith("submit-success_mobile")) {
            webView.goBack();
        } else {
            closePage();
            super.finish();
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to an external app through ACTION_VIEW instead of being saved
            // here.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public void checknetwork() {
        // When offline, this shows the error state with retry, or a toast if the layout is not
        // bound.
        if (!NetUtils.isConnected()) {
            if (multi_status_layout != null) {
                multi_status_layout.showError();
            } else {
                showToast(R.string.load_error_msg);
            }
        } else {
            multi_status_layout.showContent();
            Logger.t("url").i(url);
            // Cookies for the URL under the chosen path are copied into the web view before
            // loadUrl, so the first request carries the session.
            if (TextUtils.isEmpty(path)) {
                //android 同步 sessionID
                AppUtils.synchronousWebCookies(WebViewActivity.this, url, ECookieStore.getInstance().getCookieValue(HttpUrl.parse(url), "/lms"));
            } else {
                AppUtils.synchronousWebCookies(WebViewActivity.this, url, ECookieStore.getInstance().getCookieValue(HttpUrl.parse(url), path));
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Holds the picked file between the picker result and its delivery, and is reset afterwards so
     * a later cancel delivers null.
     */
    private Uri lastUri = null;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == register_code && resultCode == RESULT_OK) {
            finish();
            RxBus.getDefault().post(new MainPageTabChangeEvent(FlavorUtils.getMainStudyCenterPos()));
        } else if (requestCode == CHOICE_IMAGE) {
            // Any result code other than RESULT_CODE_ITEMS, such as a cancel, leaves lastUri null.
            // The pending callback then receives null, which releases the page's file input.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The picker is set to single mode with a limit of 1, so only the first item is
                // used.
                ImageItem imageItem = images.get(0);
                String path = imageItem.path;
                File file = new File(path);
                // Decoding turns percent-escapes in the file URI back into their characters, so
                // onActivityCallBack can detect Chinese characters in the path.
                lastUri = Uri.parse(Uri.decode(Uri.fromFile(file).toString()));
            }
            //当前uri包含中文字符 则复制文件
            onActivityCallBack(lastUri);
            lastUri = null;
        }

    }

    private void showOptions() {
        // The picker is a shared singleton, so it is reconfigured on every use: camera shown, no
        // cropping, one image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);    //选中数量限制
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, CHOICE_IMAGE);
    }

    public void onActivityCallBack(Uri uri) {
        if (uri != null) {
            // A URI containing Chinese characters is replaced by a copy on the SD path, named with
            // the current time in milliseconds and ".png", and the copy's URI is delivered.
            if (StringUtils.isContainChinese(uri.toString())) {
                File f = new File(uri.getPath());
                File f2 = new File(SDCardUtils.SDPath(WebViewActivity.this) + System.currentTimeMillis() + ".png");
                FileUtils.copy(f, f2);
                uri = Uri.fromFile(f2);
            }
        }
        // The newer callback takes an array, and null signals a cancel. Only one callback is
        // answered, with the newer one checked first.
        if (mUploadCallbackAboveL != null) {
            if (uri == null) {
                mUploadCallbackAboveL.onReceiveValue(null);
            } else {
                Uri[] u = new Uri[1];
                u[0] = uri;
                mUploadCallbackAboveL.onReceiveValue(u);
            }
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        } else {
            // With no pending callback, shows a "cannot get data" toast.
            Toast.makeText(this, "无法获取数据", Toast.LENGTH_LONG).show();
        }
    }

    private void sendIntoClassEvent() {
        RxBus.getDefault().post(new IntoClassEvent());
    }

    private void delayShutdown() {
        // On the userinfo/base/success page this closes the screen after 1600 ms. finish then
        // posts IntoClassEvent through closePage, because the URL still matches.
        if (webView.getUrl() != null && webView.getUrl().endsWith("userinfo/base/success")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // webView is null once onDestroy has run, so a close that fires late does
                    // nothing.
                    if (webView != null) {
                        finish();
                    }
                }
            }, 1600);
        }
    }

    private void closePage() {
        // Only the userinfo/base/success page posts the event on close.
        if (webView.getUrl() != null && webView.getUrl().endsWith("userinfo/base/success")) {
            sendIntoClassEvent();
        }
    }

    public static final String RXBUS_EVENT_TYPE = "WebViewActivity";
    /**
     * Exposed to page JavaScript as java_obj. Android calls JavaScript interface methods off the
     * main thread, which is why the timer observes on the main thread before calling finish.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // When the page's title element reads "提交成功" (submission succeeded), this waits 2
            // seconds, then posts IntoClassEvent and finishes.
            if (html.contains("<title>提交成功</title>")) {
                successSubscription = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(oNext -> {
                    sendIntoClassEvent();
                    finish();
                });
            }
        }
    }



}
