package cn.com.telnevan.i.activity.cws;

/**
 * 网页（文档）课件：与兼容课件一样在网页里打开
 */
public class HtmlPlayerActivity extends OtherCompatCwActivity {
}
