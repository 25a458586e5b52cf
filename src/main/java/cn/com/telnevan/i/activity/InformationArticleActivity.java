/*
 * Opens an article in WebViewActivity, copying the categoryName extra into the title extra before
 * super.onCreate.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;

/**
 * 资讯文章（url），栏目名作标题
 */
public class InformationArticleActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRAS_TITLE, getIntent().getStringExtra("categoryName"));
        super.onCreate(savedInstanceState);
    }
}
