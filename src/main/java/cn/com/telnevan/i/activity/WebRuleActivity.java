/*
 * Displays a web page whose title and URL arrive as intent extras; openRule packs those two extras
 * and starts the activity. onCreate enables JavaScript, loads the URL, keeps link clicks inside
 * the WebView and ties pull-to-refresh to a reload, stopping the spinner when a page finishes.
 * Both the back key and the toolbar navigation step back through WebView history before leaving
 * the screen. onResume shows an error state with a reload-on-retry when there is no connection,
 * and onDestroy clears and blanks the WebView.
 */
package cn.com.telnevan.i.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.ProgressWebView;

public class WebRuleActivity extends BaseActivity {

    @BindView(R.id.web_view_distribution_rule)
    ProgressWebView web_view_distribution_rule;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multi_status_layout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;

    public static final String TITLE = "title";
    public static final String URL = "url";

    public static void openRule(Context context, String title, String url) {
        Intent intent = new Intent(context, WebRuleActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_rule);
        setTitleAndBackspace(getIntent().getStringExtra(TITLE));
        ButterKnife.bind(this);

        // resumeTimers acts on every WebView in the process, so it restarts JavaScript timers that
        // may have been paused elsewhere.
        web_view_distribution_rule.resumeTimers();
        web_view_distribution_rule.getSettings().setJavaScriptEnabled(true);
        web_view_distribution_rule.loadUrl(getIntent().getStringExtra(URL));
        web_view_distribution_rule.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the refresh spinner that the pull gesture in onRefresh started.
                swipe_refresh_layout.setRefreshing(false);
            }
        });

        swipe_refresh_layout.setColorSchemeResources(R.color.primary);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                web_view_distribution_rule.reload();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // Goes back one page in WebView history while there is one; only at the first page does
        // back leave the activity.
        if (web_view_distribution_rule.canGoBack()) {
            web_view_distribution_rule.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void navigationOnClick() {
        // Toolbar navigation uses the same history-first rule as the back key.
        if (web_view_distribution_rule.canGoBack()) {
            web_view_distribution_rule.goBack();
        } else {
            super.navigationOnClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked on every resume. When offline, the error view's retry button
        // reloads the current page.
        if (!NetUtils.isConnected()) {
            multi_status_layout.showError();
            multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    web_view_distribution_rule.reload();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the reference is set to null below.
        if (web_view_distribution_rule != null) {
            web_view_distribution_rule.clearHistory();
            web_view_distribution_rule.clearCache(true);
            web_view_distribution_rule.freeMemory();
            // Loading about:blank stops the current page's activity before the reference is
            // dropped.
            web_view_distribution_rule.loadUrl("about:blank");
            web_view_distribution_rule = null;
        }
        super.onDestroy();
    }
}
