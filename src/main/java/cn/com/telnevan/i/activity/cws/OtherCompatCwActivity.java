/*
 * Shows a courseware item as a web page inside the activity's container. onCreate reads the
 * Courseware passed in the intent under "courseware" and titles the screen with its name. It then
 * builds a JavaScript-enabled WebView in code and adds it to the container at full size. If the
 * item has a page address, that address is loaded directly. Otherwise the page address comes from
 * CoursewarePlayHelper.initCourseware, called with the courseware id, and a toast appears when the
 * reply fails or has no address.
 */
package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 其它（兼容）类型课件：在容器里用网页打开课件
 */
public class OtherCompatCwActivity extends BaseActivity {

    @BindView(R.id.activity_other_type_cw_player)
    LinearLayout containerView;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_compat_cw);
        ButterKnife.bind(this);
        Courseware courseware = (Courseware) getIntent().getSerializableExtra("courseware");
        setTitleAndBackspace(courseware.tenantCoursewareName);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        containerView.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The early return keeps the init request from being sent when the item already has a
        // non-empty address.
        if (!TextUtils.isEmpty(courseware.coursewareHtmlUrl)) {
            webView.loadUrl(courseware.coursewareHtmlUrl);
            return;
        }
        // 下载列表传来的课件没有网页地址：取课件初始化的地址
        CoursewarePlayHelper.initCourseware(courseware.tenantCoursewareId + "", new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult result, Call call, Response response) {
                // A reply that fails or is missing ctx or the address falls through to the toast
                // instead of loading a page.
                if (result.Success && result.ctx != null && result.ctx.coursewareHtmlUrl != null) {
                    webView.loadUrl(String.valueOf(result.ctx.coursewareHtmlUrl));
                } else {
                    ToastUtils.showToastInUIQueue("课件初始化失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
