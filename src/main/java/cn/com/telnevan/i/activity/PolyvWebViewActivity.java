package cn.com.telnevan.i.activity;

/**
 * 直播间网页（extras: url, title）
 */
public class PolyvWebViewActivity extends WebViewActivity {
}
