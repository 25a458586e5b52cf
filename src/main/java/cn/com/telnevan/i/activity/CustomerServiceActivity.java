/*
 * Reuses WebViewActivity for the customer-service page, writing the url and title extras into the
 * intent before super.onCreate runs.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;

/**
 * 在线客服：客服网页
 */
public class CustomerServiceActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRAS_URL, "https://www.company.example/b2c-static/service.html");
        getIntent().putExtra(EXTRAS_TITLE, "在线客服");
        super.onCreate(savedInstanceState);
    }
}
