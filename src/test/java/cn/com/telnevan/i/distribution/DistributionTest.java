/*
 * Drives the distribution screens under Robolectric against the test server, whose tables
 * (distMembers, orders, distIncomes, distExchanges) tests seed or edit before the UI acts and read
 * afterwards. Each test starts with openAccount, which logs a seeded user in, opens the account
 * tab and stores the main activity and tab view in the fields that tap, open and the tests then
 * use. Screens are followed with next. Results are checked both in the window text and in the
 * server rows, so an assertion fails if either the UI or the request it sends goes wrong. Waiting
 * is done by polling with waitFor and draining with idle.
 */
package cn.com.telnevan.i.distribution;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.account.distribution.DistributionIncomeDetailActivity;
import cn.com.telnevan.i.activity.account.distribution.DistributionIncomeOrderListActivity;
import cn.com.telnevan.i.activity.account.distribution.EncashmentAccountSettingActivity;
import cn.com.telnevan.i.activity.account.distribution.EncashmentActivity;
import cn.com.telnevan.i.activity.account.distribution.JoinDistributionActivity;
import cn.com.telnevan.i.activity.account.distribution.MyCaptureActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionBusinessCardActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionIncomeActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionTeamActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.utils.MathUtils;
import stubserver.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38-J46 the distribution programme, from the My account tab: student (1) is no member, teacher (2) heads a team. */
public class DistributionTest extends AppTestBase {
    /**
     * The prefix a scanned text needs to count as an invitation link; tests append a code, and the
     * join field and dialogs are expected to show only the part after the prefix.
     */
    private static final String INVITE = "https://service.example/sale/public/distribution/invite?invitationCode=";
    /**
     * Set by openAccount; every helper that reads main or tab must run after it.
     */
    private MainActivity main;
    private View tab;

    /** Logs in, opens My account (tab 3) and waits until it knows whether the user is a member. */
    private void openAccount(String user) {
        // Every seeded user shares this password.
        login(user, "abc123");
        main = startApp();
        main.findViewById(R.id.tab_account).performClick();
        idle();
        // The account tab's fragment is found by its tag "3"; if no fragment has that tag, getView
        // throws a NullPointerException here.
        tab = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        // Membership info is filled in asynchronously, so later checks (such as a grey entry
        // starting nothing) run against loaded data rather than a screen still waiting for it.
        waitFor(() -> BaseApplication.getInstance().getMyDistributionAccountInfo() != null);
    }

    /** Taps the entry with the given name in one of the tab's menus. */
    private void tap(int menu, String name) {
        // Only the rows currently laid out are searched, so an entry scrolled off screen is not
        // found and ends in the AssertionError below.
        RecyclerView rv = tab.findViewById(menu);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The whole row's text, trimmed, must equal the label, so a row holding extra text
            // never matches.
            if (texts(rv.getChildAt(i)).trim().equals(name)) {
                rv.getChildAt(i).performClick();
                // Idling after the click lets the started activity be recorded before the caller
                // asks for it.
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Reaches a distribution screen in one call: login and tab, a tap in the distribution menu,
     * then the started activity of the given type.
     */
    private <T extends Activity> T open(String user, String entry, Class<T> type) {
        openAccount(user);
        tap(R.id.recycle_view_distribution, entry);
        return next(main, type);
    }

    private static String shown(Activity a) {
        // All text under the window's decor view, used for contains checks.
        return texts(a.getWindow().getDecorView());
    }

    private static void click(View v) {
        v.performClick();
        idle(); // ButterKnife lets one click through per frame
    }

    private static void toast(String text) {
        // Polls until the newest toast has exactly this text; if the newest toast already has that
        // text from an earlier step, it returns at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog shown last, once it shows the text. */
    private static Dialog dialog(String text) {
        // The latest dialog must be showing and must contain the text, so a dialog already
        // dismissed or one still filling in its message is not returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private static void clickIn(Dialog d, String text) {
        // Unlike dialog, find needs an exact match of the whole text.
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        click(v);
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView (buttons included) whose whole text
        // equals the string, or null if there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so for a leaf view the loop body never
        // runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Runs the stand-in scanner on the screen that started it and hands its result back. */
    private void scan(Activity from, String result) {
        // The request is read with peek, which leaves it in place; receiveResult needs this same
        // intent to route the result back to the activity that asked.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        MyCaptureActivity capture = next(from, MyCaptureActivity.class);
        ((CaptureFragment) capture.getSupportFragmentManager().getFragments().get(0)).decoded(result);
        // Handing the decoder a result, including null for a failed decode, must close the capture
        // screen.
        assertTrue(capture.isFinishing());
        // Forwards the capture screen's result code and data as if the system delivered them to
        // onActivityResult.
        shadowOf(from).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    private JSONObject member(int userId) {
        // Returns the user's member row, or null if the user never joined; tests use the null to
        // prove that no member was created.
        return server.find("distMembers", "userId", userId);
    }

    private double sum(String table, String owner, int userId, String field) {
        // Sums one numeric field over the rows whose owner column equals the id; with no matching
        // rows the sum is 0.0.
        return server.table(table).stream().map(o -> (JSONObject) o).filter(o -> o.getIntValue(owner) == userId)
                .mapToDouble(o -> o.getDoubleValue(field)).sum();
    }

    @Test
    public void nonMemberJoinsWithAnInvitationCode() {
        openAccount("student");
        tap(R.id.recycle_view_distribution, "我的收益"); // grey for a non-member
        // Nothing started proves the entry is disabled for a non-member.
        assertNull(shadowOf(main).getNextStartedActivity());

        // This text view opens the programme page.
        click(tab.findViewById(R.id.text_view_distribution));
        JoinDistributionActivity join = next(main, JoinDistributionActivity.class);
        View button = join.findViewById(R.id.button_join_distribution);
        click(join.findViewById(R.id.check_box_join_distribution)); // no consent, no button
        assertFalse(button.isShown());
        // The consent box starts checked: the first click unchecks it and hides the button, and
        // this second click brings the button back.
        click(join.findViewById(R.id.check_box_join_distribution));
        assertTrue(button.isShown() && button.isEnabled());
        click(button);
        Dialog d = dialog("没有引荐码？"); // D04: no paid order, so a code is needed

        // A scan started from the dialog returns its result to the join activity, not to main.
        click(d.findViewById(R.id.button_rich_scan));
        scan(join, INVITE + "T20000");
        // The field must hold just the code, with the link prefix stripped.
        assertEquals("T20000", ((com.rey.material.widget.EditText) d.findViewById(R.id.edit_join_code)).getText().toString());
        click(d.findViewById(R.id.button_ok));
        toast("加入成功");
        assertTrue(join.isFinishing());
        // T20000 is the teacher's code, as the business card test shows, so user 2 becomes the new
        // member's parent.
        assertEquals(2, member(1).getIntValue("parentId"));
    }

    @Test
    public void userWithAPaidOrderJoinsWithoutACode() {
        // A State 2 order for user 1 is the paid order the test name refers to; with it the code
        // dialog is skipped.
        server.table("orders").add(new JSONObject().fluentPut("Id", "t-1").fluentPut("UserId", 1).fluentPut("State", 2)
                .fluentPut("TotalPrice", 100));
        openAccount("student");
        click(tab.findViewById(R.id.text_view_distribution));
        JoinDistributionActivity join = next(main, JoinDistributionActivity.class);
        click(join.findViewById(R.id.button_join_distribution));
        clickIn(dialog("您已符合加入龙学惠的条件"), "立即开通");
        toast("加入成功");
        assertTrue(join.isFinishing());
        assertNotNull(member(1));
        // Joining without a code leaves no parentId key at all, not even a null one.
        assertFalse(member(1).containsKey("parentId"));
    }

    @Test
    public void wrongCodeOrFailedScanJoinsNobody() {
        openAccount("student");
        click(tab.findViewById(R.id.text_view_distribution));
        JoinDistributionActivity join = next(main, JoinDistributionActivity.class);
        click(join.findViewById(R.id.button_join_distribution));
        Dialog d = dialog("没有引荐码？");
        click(d.findViewById(R.id.button_rich_scan));
        // A null result is a scan that decoded nothing.
        scan(join, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        ((com.rey.material.widget.EditText) d.findViewById(R.id.edit_join_code)).setText("X99");
        click(d.findViewById(R.id.button_ok));
        toast("邀请码无效");
        // An invalid code keeps the join screen open, so the user can try again.
        assertFalse(join.isFinishing());

        tap(R.id.recycle_view_menu, "扫一扫"); // the same from My account
        // Text that is not an invitation link is just shown back as a toast.
        scan(main, "not a code");
        assertEquals("not a code", ShadowToast.getTextOfLatestToast());
        tap(R.id.recycle_view_menu, "扫一扫");
        scan(main, INVITE + "X99");
        // An unknown code in a link still asks for confirmation; the refusal comes only after
        // confirming.
        clickIn(dialog("引荐码 : X99"), "确定");
        toast("邀请码无效");
        // Neither path created a member row.
        assertNull(member(1));
    }

    @Test
    public void scannedInvitationFromMyAccountMakesTheInviterTheParent() {
        openAccount("student");
        tap(R.id.recycle_view_menu, "扫一扫");
        scan(main, INVITE + "U100003");
        // The dialog must show the code and the confirmation question, line break included.
        clickIn(dialog("引荐码 : U100003\n您是否将他(她)设为您的邀请人"), "确定");
        toast("加入成功");
        // U100003 belongs to user 3, who becomes the parent.
        assertEquals(3, member(1).getIntValue("parentId"));
    }

    @Test
    public void memberScanningACodeSeesWhoseItIs() {
        openAccount("teacher");
        tap(R.id.recycle_view_menu, "扫一扫");
        scan(main, INVITE + "U100003");
        // For a member, the dialog names the code's owner instead of offering to join.
        dialog("王五 的引荐码 : U100003");
        // Member 2's parentId stays null, so the scan changed nothing.
        assertNull(member(2).get("parentId"));
    }

    @Test
    public void memberOpensTheBusinessCardFromTheProgrammePage() {
        openAccount("teacher");
        click(tab.findViewById(R.id.text_view_distribution));
        JoinDistributionActivity join = next(main, JoinDistributionActivity.class);
        // For a member the consent box is hidden and the join button is relabelled; it opens the
        // business card instead.
        assertFalse(join.findViewById(R.id.check_box_join_distribution).isShown());
        TextView button = join.findViewById(R.id.button_join_distribution);
        assertEquals("我的引荐码", button.getText().toString());
        click(button);
        MyDistributionBusinessCardActivity card = next(join, MyDistributionBusinessCardActivity.class);
        // Waits until the member's own code is on screen before the QR image and the copy button
        // are checked.
        waitFor(() -> shown(card).contains("T20000"));
        assertNotNull(((ImageView) card.findViewById(R.id.image_QR_code)).getDrawable());
        click(card.findViewById(R.id.button_copy));
        ClipboardManager cm = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the bare code on the clipboard.
        assertEquals("T20000", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void incomeShowsBalanceRecentIncomesAndRanking() {
        // An order by user 3, a level-1 member of the teacher: total 200, coupon 50, two items.
        JSONObject order = new JSONObject().fluentPut("Id", "t-2").fluentPut("UserId", 3).fluentPut("State", 1)
                .fluentPut("TotalPrice", 200).fluentPut("CouponPay", 50)
                .fluentPut("lstOrderItems", JSON.parseArray("[{\"ClassName\":\"a\"},{\"ClassName\":\"b\"}]"));
        server.table("orders").add(order);
        assertTrue(OrderRoutes.markPaid(server, "t-2")); // a level-1 member of the teacher pays: 8 % of 150 pending
        MyDistributionIncomeActivity a = open("teacher", "我的收益", MyDistributionIncomeActivity.class);
        // Worked example: 200 total minus the 50 coupon is 150 paid, and 8 % of 150 is 12.00,
        // which is pending; the expected balance is all of member 2's income rows, minus that 12,
        // minus what member 2 has already withdrawn.
        double balance = sum("distIncomes", "ownerId", 2, "income") - 12 - sum("distExchanges", "userId", 2, "exchangeMoney");
        // The owner's name in the header marks that the income data has loaded.
        waitFor(() -> shown(a).contains("李老师"));
        String s = shown(a);
        // The app's own formatter is used, so grouping and the two decimals match what is shown.
        assertTrue(s, s.contains("¥" + MathUtils.formatCommaAnd2Point(balance)));
        assertTrue(s, s.contains("待入账：12.00 元"));
        // The order's two items show as two courses.
        assertTrue(s, s.contains("王五 购买了 2 门课程"));
        assertTrue(s, s.contains("12.00 元 (待结算)"));
    }

    private DistributionIncomeOrderListActivity orderList() {
        // Shared start for the order-list tests: opens income as the teacher and presses the
        // all-orders button.
        MyDistributionIncomeActivity a = open("teacher", "我的收益", MyDistributionIncomeActivity.class);
        click(a.findViewById(R.id.button_all));
        return next(a, DistributionIncomeOrderListActivity.class);
    }

    @Test
    public void incomeOrdersAreListedByTeamLevel() {
        DistributionIncomeOrderListActivity list = orderList();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Pager page index is the level minus one; each expected count comes from the server rows,
        // so the test follows the seed data.
        for (int level = 1; level <= 3; level++) {
            pager.setCurrentItem(level - 1);
            // The lambdas need an effectively final copy of the loop variable.
            final int lv = level;
            long n = server.table("distIncomes").stream().map(o -> (JSONObject) o)
                    .filter(o -> o.getIntValue("ownerId") == 2 && o.getIntValue("teamLevel") == lv).count();
            waitFor(() -> shown(list).contains("共有 " + n + " 笔订单"));
        }
        waitFor(() -> shown(list).contains("钱七 购买了 1 门课程")); // level 3 (1 order, as level 2) has landed
    }

    @Test
    public void incomeOrderDetailShowsTheOrderAndItsShare() {
        DistributionIncomeOrderListActivity list = orderList();
        waitFor(() -> shown(list).contains("孙八 购买了 2 门课程"));
        RecyclerView rv = list.findViewById(R.id.recycle_view_team);
        click(rv.getChildAt(0)); // newest first: 孙八's order
        DistributionIncomeDetailActivity d = next(list, DistributionIncomeDetailActivity.class);
        waitFor(() -> shown(d).contains("孙八"));
        String s = shown(d);
        // Worked example: the order is 99.00, 89.00 was paid, and 8 % of 89.00 is 7.12, so the
        // share is taken on the amount paid, not the list price.
        assertTrue(s, s.contains("收益：7.12 元（8%）"));
        assertTrue(s, s.contains("订单金额：99.00 元，实付：89.00 元（已支付）"));
        // Both course names from the order's items are listed.
        assertTrue(s, s.contains("会计基础") && s.contains("财经法规与职业道德"));
    }

    @Test
    public void teamIsListedByLevel() {
        MyDistributionTeamActivity t = open("teacher", "我的团队", MyDistributionTeamActivity.class);
        // The first page lists the level-1 members.
        waitFor(() -> shown(t).contains("共有 2 名团员"));
        assertTrue(shown(t).contains("王五") && shown(t).contains("孙八"));
        ((ViewPager) t.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page index 2 is the third level.
        waitFor(() -> shown(t).contains("共有 1 名团员"));
        assertTrue(shown(t).contains("钱七"));
    }

    private EncashmentActivity encashment() {
        MyDistributionIncomeActivity a = open("teacher", "我的收益", MyDistributionIncomeActivity.class);
        // The currency sign appears once the balance has loaded; apply is pressed only after that.
        waitFor(() -> shown(a).contains("¥"));
        click(a.findViewById(R.id.btn_apply_encashment));
        return next(a, EncashmentActivity.class);
    }

    @Test
    public void incomeIsWithdrawnToTheAlipayAccount() {
        EncashmentActivity e = encashment();
        // The payout account shown comes from member 2's seeded row.
        waitFor(() -> shown(e).contains("提现到支付宝：teacher@example.com"));
        ((EditText) e.findViewById(R.id.edit_money)).setText("5");
        click(e.findViewById(R.id.btn_apply_encashment));
        toast("申请成功");
        assertTrue(e.isFinishing());
        // Member 2's seed already holds 10.0 in withdrawals (the refusal test checks it), so 5
        // more makes 15.0.
        assertEquals(15.0, sum("distExchanges", "userId", 2, "exchangeMoney"), 0.001);
    }

    @Test
    public void withdrawalBelowTheMinimumOrAboveTheBalanceIsRefused() {
        EncashmentActivity e = encashment();
        waitFor(() -> shown(e).contains("提现到支付宝"));
        EditText money = e.findViewById(R.id.edit_money);
        // A lone dot counts as no amount.
        money.setText(".");
        click(e.findViewById(R.id.btn_apply_encashment));
        toast("请输入提现金额");
        // 0.5 is under the 1.0 minimum.
        money.setText("0.5");
        click(e.findViewById(R.id.btn_apply_encashment));
        toast("提现金额不能少于1.0元");
        // 10000 is more than the balance.
        money.setText("10000");
        click(e.findViewById(R.id.btn_apply_encashment));
        // Only the start of the message is compared because the rest varies; String.valueOf keeps
        // the check from throwing while no toast exists.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("可提现余额不足"));
        assertFalse(e.isFinishing());
        // None of the three attempts added a withdrawal.
        assertEquals(10.0, sum("distExchanges", "userId", 2, "exchangeMoney"), 0.001);
    }

    @Test
    public void alipayAccountIsSetBeforeWithdrawing() {
        // With these three fields gone from member 2's row, no payout account is bound.
        for (String f : new String[]{"aliPayAccountName", "aliPayRealName", "idCardNo"}) {
            member(2).remove(f);
        }
        EncashmentActivity e = encashment();
        waitFor(() -> shown(e).contains("您还没有绑定提现支付宝账号"));
        ((EditText) e.findViewById(R.id.edit_money)).setText("5");
        click(e.findViewById(R.id.btn_apply_encashment));
        // Checked right after the click, without waitFor, so this message has to be shown by the
        // click itself.
        assertEquals("请先完善提现账户信息", ShadowToast.getTextOfLatestToast());

        click(e.findViewById(R.id.btn_edit_alipay));
        EncashmentAccountSettingActivity s = next(e, EncashmentAccountSettingActivity.class);
        ((EditText) s.findViewById(R.id.edit_alipay_account)).setText("li@example.com");
        ((EditText) s.findViewById(R.id.edit_real_name)).setText("李四");
        ((EditText) s.findViewById(R.id.edit_identity_card)).setText("11010119900307123X");
        click(s.findViewById(R.id.btn_save));
        toast("设置成功");
        assertTrue(s.isFinishing());
        // Saving writes the entered values into the member's server row.
        assertEquals("li@example.com", member(2).getString("aliPayAccountName"));
        assertEquals("11010119900307123X", member(2).getString("idCardNo"));
        // Going back to the withdrawal screen must show the new account.
        waitFor(() -> shown(e).contains("提现到支付宝：li@example.com"));
    }

    @Test
    public void incompleteOrInvalidAlipayAccountIsNotSaved() {
        EncashmentActivity e = encashment();
        waitFor(() -> shown(e).contains("提现到支付宝：teacher@example.com")); // the account has landed
        click(e.findViewById(R.id.btn_edit_alipay));
        EncashmentAccountSettingActivity s = next(e, EncashmentAccountSettingActivity.class);
        EditText account = s.findViewById(R.id.edit_alipay_account), id = s.findViewById(R.id.edit_identity_card);
        // The settings form opens filled with the current account.
        assertEquals("teacher@example.com", account.getText().toString());
        account.setText("");
        click(s.findViewById(R.id.btn_save));
        // An empty account is flagged on the field itself, not with a toast.
        assertEquals("请输入支付宝账号", String.valueOf(account.getError()));
        account.setText("new@example.com");
        // Five digits fail the identity number format check.
        id.setText("12345");
        click(s.findViewById(R.id.btn_save));
        toast("身份证号格式不正确");
        assertFalse(s.isFinishing());
        // Neither save reached the server row.
        assertEquals("teacher@example.com", member(2).getString("aliPayAccountName"));
    }
}
