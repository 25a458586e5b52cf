/*
 * Shows an HTML string in a WebView, optionally under a title bar that subclasses turn on. The
 * base URL and the first HTML travel in the fragment arguments, read in onCreate. showData can
 * replace the HTML at any time: it stores the string and loads it only while the web view is
 * bound, and onCreateView loads the stored string.
 */
package cn.com.telnevan.i.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;

/**
 * 显示一段 HTML 的页面（课程介绍、班级信息等标签页）；
 * 子类显示标题栏（注册协议、回复内容）
 */
public class WebViewFragment extends BaseBackFragment {
    /**
     * Argument keys; withArgs writes them and onCreate reads them back.
     */
    private static final String BASE_URL = "base_url";
    private static final String HTML = "html";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.webview)
    public WebView webview;
    private Unbinder unbinder;

    private String baseUrl;
    private String html;

    public static WebViewFragment newInstance(String baseUrl, String html) {
        return withArgs(new WebViewFragment(), baseUrl, html);
    }

    /**
     * Generic so subclass factories get their own type back; both values may be null.
     */
    protected static <T extends WebViewFragment> T withArgs(T fragment, String baseUrl, String html) {
        Bundle args = new Bundle();
        args.putString(BASE_URL, baseUrl);
        args.putString(HTML, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = getArguments().getString(BASE_URL);
        // Keeps HTML passed to showData before onCreate instead of overwriting it with the
        // argument value.
        if (html == null) {
            html = getArguments().getString(HTML);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A null title leaves the toolbar as the layout has it, for tab use; any text makes it
        // visible and hands it to initToolbarNav.
        String title = getToolbarTitle();
        if (title != null) {
            toolbar.setVisibility(View.VISIBLE);
            initToolbarNav(toolbar, title);
        }
        // Set before showData so text loaded without an explicit charset is read as UTF-8.
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        showData(html);
        return view;
    }

    /**
     * 标题栏文字，null 表示不显示标题栏（标签页）
     */
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * 刷新显示的内容（页面还没建好时先记下，建好后显示）
     */
    public void showData(String html) {
        // Stored even when the view is absent, so the next onCreateView shows the latest HTML.
        this.html = html;
        // Before the view exists, or after unbind nulled webview, only the field changes; null
        // HTML leaves the page as it is.
        if (webview != null && html != null) {
            webview.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
