/*
 * Robolectric tests of the news screens and the in-app web pages, each reached the way a user
 * reaches it through CatalogTestBase helpers such as startApp, tab, click, next and waitFor. They
 * cover news channels with and without articles, the all-news list filtered by the chosen exam,
 * and WebViewActivity: the URL it loads, how its WebViewClient routes app links, tel links and
 * unknown products, and its offline error and retry. A final test reaches the distribution rules
 * page through the account tab. The helpers channel and openBannerPage pick a channel page and
 * open the page behind the course list's banner.
 */
package cn.com.telnevan.i.catalog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.InformationActivity;
import cn.com.telnevan.i.activity.InformationArticleActivity;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.NewInformationListActivity;
import cn.com.telnevan.i.activity.WebRuleActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.activity.account.distribution.JoinDistributionActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.view.MultiStatusLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24-J26: news by channel, all news, and the web pages (what they load and how they follow the app's links). */
public class NewsAndWebTest extends CatalogTestBase {

    // ---- J24

    @Test
    public void newsChannelsShowTheirArticlesAndOpenThem() {
        // main is the base class's field; next(main, …) later looks for activities that were
        // started from it.
        main = startApp();
        click(tab("0"), "资讯");
        // Tapping 资讯 on the first tab starts InformationActivity, and next returns that started
        // activity.
        InformationActivity news = next(main, InformationActivity.class);
        TabLayout tabs = news.findViewById(R.id.tablayout);
        assertEquals("学历教育 职业资格", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // Channel articles arrive after the first page loads, so the test waits for the top
        // article of channel 0.
        waitFor(() -> "自学考试4月考期安排".equals(text(channel(news, 0), R.id.text_view_top_article)));

        tabs.getTabAt(1).select();
        // Selecting the tab alone does not load the second channel; the idle pass lets the pager
        // create it and start its request.
        idle();
        waitFor(() -> find(channel(news, 1), "初级会计职称考试报名通知") != null);
        assertEquals("初级会计实务备考指南", text(channel(news, 1), R.id.text_view_top_article)); // the newest on top
        waitFor(() -> find(channel(news, 1), "没有更多了") != null); // a list that fits learns there is no more
        // Opening an article starts InformationArticleActivity, which is checked by the URL its
        // WebView loaded.
        click(channel(news, 1), "初级会计职称考试报名通知");
        InformationArticleActivity article = next(news, InformationArticleActivity.class);
        assertEquals("http://m.school-site.example/career/editor/_detail/article_1/index.html",
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
        // The title extra carries the article's category label, not the article's headline.
        assertEquals("考试动态", article.getIntent().getStringExtra(WebViewActivity.EXTRAS_TITLE));
    }

    @Test
    public void aChannelWithoutArticlesSaysSo() {
        // Deleting every article with columnId "3" empties the first channel; rows are cast
        // because the table holds plain objects.
        server.table("articles").removeIf(a -> "3".equals(((com.alibaba.fastjson.JSONObject) a).getString("columnId")));
        main = startApp();
        click(tab("0"), "资讯");
        InformationActivity news = next(main, InformationActivity.class);
        MultiStatusLayout status = channel(news, 0).findViewById(R.id.multi_status_layout);
        // The empty status is set only after the empty response arrives, hence the wait.
        waitFor(() -> status.getViewStatus() == MultiStatusLayout.STATUS_EMPTY);
        assertTrue(texts(status).contains("暂无数据"));
    }

    // ---- J25

    @Test
    public void allNewsListsTheExamsNewsAndOpensOne() {
        main = startApp();
        // chooseExam sets the exam on the home tab, and that choice limits which news the list
        // shows.
        chooseExam("0", "初级会计职称");
        // 查看更多 appears only once the home page's news section has loaded.
        waitFor(() -> find(tab("0"), "查看更多") != null);
        click(tab("0"), "查看更多");
        NewInformationListActivity all = next(main, NewInformationListActivity.class);
        waitFor(() -> find(root(all), "初级会计职称考试报名通知") != null);
        String shown = texts(root(all));
        // Articles are listed newest first, each title followed by its time.
        assertTrue(shown, shown.contains("全部资讯\n初级会计实务备考指南\n2024-02-10 09:00:00\n初级会计职称考试报名通知\n2024-01-05 09:00:00\n"));
        // An article of another exam must not appear in this list.
        assertTrue(shown, !shown.contains("自学考试4月考期安排"));
        waitFor(() -> find(root(all), "没有更多了") != null);

        click(root(all), "初级会计职称考试报名通知");
        // This list opens a plain WebViewActivity with the headline as its title, unlike the
        // channel screen.
        WebViewActivity page = next(all, WebViewActivity.class);
        assertEquals("初级会计职称考试报名通知", page.getIntent().getStringExtra(WebViewActivity.EXTRAS_TITLE));
        assertEquals("http://m.school-site.example/news/_detail/article_1/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // ---- J26

    @Test
    public void webPageLoadsItsUrlAndFollowsTheAppsLinks() {
        WebViewActivity page = openBannerPage();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://www.company.example/b2c-static/service.html", shadowOf(web).getLastLoadedUrl());
        // The client is taken from the shadow so that shouldOverrideUrlLoading can be called
        // directly, as the WebView would call it on a tapped link.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A true result means the app handled the link itself; here it opens the course with id
        // 1002.
        assertTrue(client.shouldOverrideUrlLoading(web, "openurl-edu://product?id=1002"));
        CoursePresentationActivity course = next(page, CoursePresentationActivity.class);
        // The course name view exists only after the detail layout is built, so the test waits for
        // it before reading.
        waitFor(() -> course.findViewById(R.id.text_view_course_name) != null);
        assertEquals("经济法基础 精讲班", text(root(course), R.id.text_view_course_name));
        // The course screen is left to finish its pending work before the page's client is used
        // again.
        settle();

        assertTrue(client.shouldOverrideUrlLoading(web, "openurl-edu://register")); // not logged in
        // The login screen is started for a result, so it is read from the next started-for-result
        // intent.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent call = shadowOf(page).getNextStartedActivity();
        // A tel link becomes an ACTION_VIEW intent with the same URI, leaving the choice of dialer
        // to the system.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "openurl-edu://product?id=9999")); // no such course
        CoursePresentationActivity missing = next(page, CoursePresentationActivity.class);
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown product the course screen shows its toast and then finishes itself.
        assertTrue(missing.isFinishing());
    }

    @Test
    public void webPageWithoutNetworkShowsTheErrorAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved here so it can be put back before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity page = openBannerPage();
        MultiStatusLayout status = page.findViewById(R.id.multi_status_layout);
        // The error state is set while the activity is created, and no URL is loaded at all.
        assertEquals(MultiStatusLayout.STATUS_ERROR, status.getViewStatus());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, 重新加载 switches the layout to content and loads the URL again in
        // the same call, so no wait is needed.
        click(root(page), "重新加载");
        assertEquals(MultiStatusLayout.STATUS_CONTENT, status.getViewStatus());
        assertEquals("https://www.company.example/b2c-static/service.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void rulesPageLoadsTheAgreementAndFollowsItsLinks() {
        // The distribution entry needs a logged-in account.
        login("student", "abc123");
        main = startApp();
        main.findViewById(R.id.tab_account).performClick();
        idle();
        // The account info is kept on the BaseApplication instance; the test waits for it before
        // tapping the distribution entry.
        waitFor(() -> BaseApplication.getInstance().getMyDistributionAccountInfo() != null);
        tab("3").findViewById(R.id.text_view_distribution).performClick();
        idle();
        JoinDistributionActivity join = next(main, JoinDistributionActivity.class);
        join.findViewById(R.id.button_agreement).performClick();
        idle();
        WebRuleActivity rules = next(join, WebRuleActivity.class);
        // The toolbar title comes from a string resource, so the expected value is read from the
        // same resource.
        assertEquals(rules.getString(R.string.distribution_agreement), ((Toolbar) rules.findViewById(R.id.toolbar)).getTitle().toString());
        WebView web = rules.findViewById(R.id.web_view_distribution_rule);
        assertEquals("https://service.example/sale/public/distribution/protocol", shadowOf(web).getLastLoadedUrl());
        // The rules client keeps a followed link inside the same WebView, so the last loaded URL
        // becomes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://service.example/sale/public/distribution/rule"));
        assertEquals("https://service.example/sale/public/distribution/rule", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers

    /** The page of the news channel at the index. */
    private static View channel(InformationActivity news, int index) {
        // Each channel page is taken as the pager child at the same index as its tab.
        return ((ViewPager) news.findViewById(R.id.viewpager)).getChildAt(index);
    }

    /** The web page the course list's banner links (初级会计职称). */
    private WebViewActivity openBannerPage() {
        main = startApp();
        // The banner depends on the chosen exam, so the exam is set before the course tab is
        // opened.
        chooseExam("0", "初级会计职称");
        main.findViewById(R.id.tab_course).performClick();
        // The banner exists only once the course tab's content is built, so the test waits for it
        // before clicking.
        waitFor(() -> tab("1").findViewById(R.id.home_page_convenientBanner) != null);
        clickFirstPage(tab("1").findViewById(R.id.home_page_convenientBanner));
        return next(main, WebViewActivity.class);
    }
}
