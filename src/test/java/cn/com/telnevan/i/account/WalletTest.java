/*
 * Tests the balance, learning-card and coupon screens, each opened from the account menu as the
 * logged-in student. Screen text is checked against the server's trades, learnCards and coupons
 * tables. `open` performs login, startup and the menu click and returns the started activity of
 * the requested type. `activate` fills the code (and password) fields and taps OK, and `card`
 * reads a learnCards row by its number to check what the server stored.
 */
package cn.com.telnevan.i.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.account.BalanceActivity;
import cn.com.telnevan.i.activity.account.DiscountActivity;
import cn.com.telnevan.i.activity.account.LearnCardActivity;

import static cn.com.telnevan.i.account.MyAccountTest.accountTab;
import static cn.com.telnevan.i.account.MyAccountTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J34 balance, J35 learning cards, J36 coupons: from the My account menu, as the student. */
public class WalletTest extends AppTestBase {

    /**
     * Login comes before `startApp`, since these menu entries send a logged-out user to the login
     * screen; `next` returns the activity already typed as T.
     */
    private <T extends Activity> T open(String entry, Class<T> type) {
        login("student", "abc123");
        MainActivity main = startApp();
        clickMenu(accountTab(main), entry);
        return next(main, type);
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Types the code (and password) and taps 激活. */
    private static void activate(Activity a, String code, String password) {
        ((EditText) a.findViewById(R.id.edit_card_number)).setText(code);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        // The `idle()` makes locally refused input show its toast immediately. Results that need
        // the server are awaited by the callers with `waitFor`.
        a.findViewById(R.id.button_ok).performClick();
        idle();
    }

    /**
     * Returns the live server row, so each call reflects the server's current state of that card.
     */
    private JSONObject card(String no) {
        return server.find("learnCards", "CardNo", no);
    }

    @Test
    public void balanceShowsTheAmountAndTheTransactions() {
        BalanceActivity b = open("账户余额", BalanceActivity.class);
        // The amount is awaited first because the balance screen loads from the server. The one
        // seeded trade must then appear as the record count, its value and its source alias.
        waitFor(() -> shown(b).contains("¥500.00"));
        JSONObject trade = server.table("trades").getJSONObject(0);
        assertTrue(shown(b).contains("共有 1 条使用记录"));
        assertTrue(shown(b).contains("交易金额 ：" + trade.getString("TradeValue")));
        assertTrue(shown(b).contains("交易来源 : " + trade.getString("TradeSourceAlias")));
    }

    @Test
    public void learningCardIsActivatedWithItsCodeAndPassword() {
        LearnCardActivity a = open("学习卡", LearnCardActivity.class);
        waitFor(() -> shown(a).contains("学习卡卡号 : LC20240001"));
        // Only the student's already active card LC20240001 is listed. LC20240002 appears only
        // after it is activated with its password; its row then has UserId 1 and the number field
        // is cleared.
        assertFalse(shown(a).contains("LC20240002"));

        activate(a, "LC20240002", "654321");
        waitFor(() -> shown(a).contains("学习卡卡号 : LC20240002"));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, card("LC20240002").getIntValue("UserId"));
        assertEquals("", ((EditText) a.findViewById(R.id.edit_card_number)).getText().toString());
    }

    @Test
    public void wrongUsedOrEmptyCardIsRefused() {
        LearnCardActivity a = open("学习卡", LearnCardActivity.class);
        // An empty password is refused locally without a wait. A wrong password needs the server's
        // reply and must leave LC20240002 without a UserId. LC20240001 is refused because it is
        // already active.
        activate(a, "LC20240002", "");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        activate(a, "LC20240002", "111111");
        waitFor(() -> "学习卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, card("LC20240002").get("UserId"));
        activate(a, "LC20240001", "123456");
        waitFor(() -> "该学习卡已被激活".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponIsActivatedAndListed() {
        DiscountActivity a = open("优惠券", DiscountActivity.class);
        waitFor(() -> shown(a).contains("满1000减100"));
        // The coupon screen hides the password field, so `activate` is given an empty password and
        // only the code matters.
        assertEquals(View.GONE, a.findViewById(R.id.edit_password).getVisibility());

        activate(a, "2", "");
        waitFor(() -> shown(a).contains("九五折券"));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("coupons").stream().anyMatch(c -> "2".equals(((JSONObject) c).getString("InfoId"))
                && ((JSONObject) c).getIntValue("UserId") == 1));

        // The count is taken after the first activation. Both the repeated code "2" and the
        // unknown code "99" are refused, and the unchanged count shows that neither added a row.
        int coupons = server.table("coupons").size();
        activate(a, "2", "");
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        activate(a, "99", "");
        waitFor(() -> "优惠券不存在或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coupons, server.table("coupons").size());
    }
}
