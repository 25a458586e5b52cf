/*
 * Shows the registration agreement by loading the page at the privacy_url string resource into the
 * webview of WebViewFragment.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.fragment.WebViewFragment;

/**
 * 注册协议
 */
public class RegisterRuleFragment extends WebViewFragment {

    public static RegisterRuleFragment newInstance() {
        return withArgs(new RegisterRuleFragment(), null, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getString(R.string.privacy_url));
        return view;
    }

    @Override
    protected String getToolbarTitle() {
        return "注册协议";
    }
}
