/*
 * Drives the cart, order confirmation, payment and order list through the UI against the stub
 * server, checking both screen text and server tables (carts, orders, coupons, learnCards,
 * balances). Tests seed cart rows with `inCart`, open the cart with `openCart`, and reach the
 * confirmation with `confirmCart`. `submit` moves on to payment and checks PayActivity's type.
 * `main` holds the current test's MainActivity for tab and intent checks. `deduct` works on the
 * latest platform dialog from ShadowDialog, while `dialogAction` works on a DialogFragment in the
 * activity's support fragment manager.
 */
package cn.com.telnevan.i.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.SelectCouponActivity;
import cn.com.telnevan.i.activity.account.TrolleyActivity;
import cn.com.telnevan.i.activity.account.order.CreateOrderActivity;
import cn.com.telnevan.i.activity.account.order.OrderFormActivity;
import cn.com.telnevan.i.activity.account.order.PayActivity;
import q.rorbin.badgeview.QBadgeView;
import stubserver.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, order confirmation, payment and orders (J27-J33), from MainActivity against the backend stand-in. */
public class CartTest extends AppTestBase {

    @Test
    public void addsCoursesToTheCartFromTheDetailAndTheBadgeCounts() throws Exception {
        CoursePresentationActivity detail = openMajor();
        detail.findViewById(R.id.button_white).performClick(); // 加入购物车, logged out
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same button opens the selection panel. The test picks the "00536 |
        // 古代汉语 | 选考课" entry and confirms it; the resulting cart row must hold class 2001, school
        // 501 and courses c1 and c2.
        login("student", "abc123");
        detail.findViewById(R.id.button_white).performClick();
        idle();
        clickText(detail.getWindow().getDecorView(), "00536 | 古代汉语 | 选考课");
        detail.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The badge is read through QBadgeView's private text and is awaited, since the count
        // follows the server's reply.
        waitFor(() -> "1".equals(badge(detail)));
        JSONObject row = server.table("carts").getJSONObject(0);
        assertEquals("2001", row.getString("ClassGradeId"));
        assertEquals("501", row.getString("SchoolId"));
        assertEquals(Arrays.asList("c1", "c2"), row.getJSONArray("Courses"));
    }

    @Test
    public void buyNowGoesStraightToTheOrderConfirmation() {
        CoursePresentationActivity detail = openMajor();
        login("student", "abc123");
        detail.findViewById(R.id.button_blue).performClick(); // 购买课程
        idle();
        // The buy path relabels the same confirm button "立即购买". Confirming creates a cart row and
        // opens CreateOrderActivity with a list holding just that row's id.
        assertEquals("立即购买", ((TextView) detail.findViewById(R.id.btn_ok)).getText().toString());
        detail.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CreateOrderActivity order = next(detail, CreateOrderActivity.class);
        String cartId = server.table("carts").getJSONObject(0).getString("Id");
        assertEquals(Arrays.asList(cartId), order.getIntent().getSerializableExtra(CreateOrderActivity.CLASS_LIST_TAG));
        waitFor(() -> order.createOrderBean != null);
        assertEquals("270.00", text(order, R.id.tv_m)); // (200 + 100 service) at 九折
        assertTrue(texts(order.getWindow().getDecorView()).contains("汉语言文学(专升本)"));
    }

    @Test
    public void cartShowsTotalsAndGiftsDeletesAndChecksOut() {
        // The total "¥1,610.00" covers both classes. Deselecting the first leaves "¥680.00", so
        // the first class costs 1,610.00 − 680.00 = 930.00.
        inCart("1001");
        String law = inCart("1002");
        TrolleyActivity cart = openCart();
        String shown = texts(cart.getWindow().getDecorView());
        assertTrue(shown, shown.contains("初级会计实务 精讲班") && shown.contains("经济法基础 精讲班")
                && shown.contains("赠送课程-会计入门 公开课") && shown.contains("共2门课程") && shown.contains("¥1,610.00"));

        row(cart, 0).findViewById(R.id.check_box_trolley).performClick(); // deselect the first class
        assertEquals("¥680.00", text(cart, R.id.text_view_price_count));

        // In edit mode, a row click selects it for deletion and the delete needs the dialog's
        // positive action. Only the law row is left on the server, and the edit button returns to
        // "编辑".
        cart.findViewById(R.id.button_edit_trolley).performClick();
        idle();
        row(cart, 0).performClick();
        cart.findViewById(R.id.button_edit_delete).performClick();
        dialogAction(cart, Dialog.ACTION_POSITIVE);
        waitFor(() -> server.table("carts").size() == 1 && !texts(cart.getWindow().getDecorView()).contains("初级会计实务"));
        assertEquals(law, server.table("carts").getJSONObject(0).getString("Id"));
        assertEquals("编辑", text(cart, R.id.button_edit_trolley));

        // Paying passes only the remaining row's id to the confirmation and finishes the cart
        // screen.
        cart.findViewById(R.id.btn_pay).performClick();
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals(Arrays.asList(law), toOrder.getSerializableExtra(CreateOrderActivity.CLASS_LIST_TAG));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void deletesOneCourseOfAMajorInTheCart() {
        // A major row: school 501 with courses c1 and c2. Expanding it in edit mode lays out its
        // courses as extra rows, so row 2 is the second course.
        String major = inCart("2001", "501", "c1", "c2");
        TrolleyActivity cart = openCart();
        assertTrue(texts(cart.getWindow().getDecorView()).contains("包含2门课程"));
        cart.findViewById(R.id.button_edit_trolley).performClick();
        idle();
        row(cart, 0).findViewById(R.id.image_expandable).performClick();
        idle();
        row(cart, 2).performClick(); // 古代汉语
        com.rey.material.widget.CheckBox all = cart.findViewById(R.id.check_box_edit_all);
        all.performClick(); // all, then none: nothing is left to delete
        all.performClick();
        idle();
        cart.findViewById(R.id.button_edit_delete).performClick();
        assertEquals("请选择要删除的课程!", ShadowToast.getTextOfLatestToast());
        // Selecting the course again makes the delete go through; the server row keeps only c1,
        // and the screen count drops to one course.
        row(cart, 2).performClick();
        cart.findViewById(R.id.button_edit_delete).performClick();
        dialogAction(cart, Dialog.ACTION_POSITIVE);
        waitFor(() -> server.find("carts", "Id", major).getJSONArray("Courses").size() == 1);
        assertEquals("c1", server.find("carts", "Id", major).getJSONArray("Courses").getString(0));
        waitFor(() -> texts(cart.getWindow().getDecorView()).contains("包含1门课程"));
    }

    @Test
    public void emptyCartSendsTheUserToTheCourseTab() {
        // No cart rows are seeded, so the empty view shows. Its button finishes the cart and
        // switches MainActivity to tab 1.
        TrolleyActivity cart = openCart();
        assertTrue(cart.findViewById(R.id.view_trolley_empty).isShown());
        cart.findViewById(R.id.button_to_home).performClick();
        idle();
        assertTrue(cart.isFinishing());
        assertEquals(1, main.getCurrentTab());
    }

    @Test
    public void submitsAnOrderWithCouponLearningCardAndBalance() {
        inCart("1001");
        inCart("1002");
        CreateOrderActivity order = confirmCart();
        // 930 + 680 = 1,610 meets the seeded coupon's condition of 1,000, so one coupon is
        // offered.
        assertEquals("1张可用", text(order, R.id.tv_y_count));
        assertEquals("1,610.00", text(order, R.id.tv_m));

        clickRow(order, R.id.tv_y_count);
        Intent toCoupons = shadowOf(order).getNextStartedActivity();
        SelectCouponActivity coupons = start(SelectCouponActivity.class, toCoupons);
        assertTrue(texts(coupons.getWindow().getDecorView()).contains("满1000减100"));
        ((RecyclerView) coupons.findViewById(R.id.recycle_coupon)).getChildAt(0).performClick();
        // Advances the main looper clock by 500 ms so delayed tasks run; the coupon screen must
        // then be finishing. Its result is handed back by hand with `receiveResult`, since two
        // separately built activities are not linked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(coupons.isFinishing());
        shadowOf(order).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-¥100.00", text(order, R.id.tv_y_d));

        deduct(order, R.id.layout_x, null); // the dialog offers the whole card balance, 300
        deduct(order, R.id.layout_ye, null); // and the whole account balance, 500
        assertEquals("-¥300.00", text(order, R.id.tv_a_xxk));
        assertEquals("-¥500.00", text(order, R.id.tv_a_zhye));
        // 1,610 − 100 (coupon) − 300 (card) − 500 (balance) = 710 left to pay, so the button still
        // submits an unpaid order.
        assertEquals("710.00", text(order, R.id.tv_m));
        assertEquals("提交订单", text(order, R.id.button_ok));

        PayActivity pay = submit(order, PayActivity.FLAG_TYPE_PAY);
        // The saved order is unpaid (State 1) and records the coupon. The coupon is marked used,
        // the card and the balance are emptied, and the cart is cleared.
        JSONObject saved = server.table("orders").getJSONObject(0);
        assertEquals(1, saved.getIntValue("State"));
        assertEquals(710.0, saved.getDoubleValue("NeedPay"), 0.001);
        assertEquals(100.0, saved.getDoubleValue("CouponPay"), 0.001);
        assertEquals(2, server.find("coupons", "Id", 1).getIntValue("UseState"));
        assertEquals(0.0, server.find("learnCards", "CardNo", "LC20240001").getDoubleValue("Remain"), 0.001);
        assertEquals(0.0, server.find("balances", "UserId", 1).getDoubleValue("Balance"), 0.001);
        assertTrue(server.table("carts").isEmpty());
        assertTrue(texts(pay.getWindow().getDecorView()).contains("应付金额：¥710.00"));
    }

    @Test
    public void aCouponBelowItsConditionIsNotOffered() {
        inCart("1001"); // 930 < 1000, the seeded coupon's condition
        CreateOrderActivity order = confirmCart();
        assertEquals("0张可用", text(order, R.id.tv_y_count));
        clickRow(order, R.id.tv_y_count);
        assertEquals("无可用优惠券", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void cardAndBalanceAreCappedAtWhatIsLeftAndAFullyPaidOrderIsPaid() {
        inCart("1002"); // 680
        CreateOrderActivity order = confirmCart();
        deduct(order, R.id.layout_x, null); // 300 of the card
        deduct(order, R.id.layout_ye, "500"); // 500 typed, only 380 left to pay
        // After 300 from the card, 680 − 300 = 380 is left, so the typed 500 is cut to 380.
        // Nothing remains to pay and the button changes to "确认支付".
        assertEquals("-¥380.00", text(order, R.id.tv_a_zhye));

        assertEquals("0", text(order, R.id.tv_m));
        assertEquals("确认支付", text(order, R.id.button_ok));

        PayActivity pay = submit(order, PayActivity.FLAG_TYPE_PAY_OK);
        // A fully covered order is saved as paid (State 2), and the balance drops from 500 to 500
        // − 380 = 120.
        JSONObject saved = server.table("orders").getJSONObject(0);
        assertEquals(2, saved.getIntValue("State"));
        assertEquals(380.0, saved.getDoubleValue("BalancePay"), 0.001);
        assertEquals(120.0, server.find("balances", "UserId", 1).getDoubleValue("Balance"), 0.001);
        assertEquals("支付成功", text(pay, R.id.tv_tile));
        assertEquals("去学习", text(pay, R.id.btn));
    }

    @Test
    public void balanceTypedAgainIsCappedAtTheBalance() {
        inCart("1002"); // 680, the balance holds 500
        CreateOrderActivity order = confirmCart();
        // Two entries in a row: the shown deduction must end at the 500 balance, since 680 is left
        // to pay and 600 exceeds the balance.
        deduct(order, R.id.layout_ye, "100");
        deduct(order, R.id.layout_ye, "600");
        assertEquals("-¥500.00", text(order, R.id.tv_a_zhye));
    }

    @Test
    public void paymentWithoutAPaymentAppLeavesTheOrderUnpaidUntilItIsPaid() {
        inCart("1001");
        // The order number on the pay screen must match the saved order.
        PayActivity pay = submit(confirmCart(), PayActivity.FLAG_TYPE_PAY);
        JSONObject saved = server.table("orders").getJSONObject(0);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("订单号：" + saved.getString("OrderNo")));

        // Each payment-method click is sent to the server, so the saved order's PayPatternName is
        // awaited after each.
        pay.findViewById(R.id.layout_zfb).performClick(); // O10 + O11 record the pay pattern
        waitFor(() -> "支付宝".equals(saved.getString("PayPatternName")));
        pay.findViewById(R.id.btn).performClick(); // pay order -> Alipay SDK -> not paid
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PayActivity.FLAG_TYPE_PAY_ERROR, pay.type);
        assertEquals("待支付", text(pay, R.id.tv_tile));
        assertEquals("立即支付", text(pay, R.id.btn));

        pay.findViewById(R.id.layout_wx).performClick();
        waitFor(() -> "微信支付".equals(saved.getString("PayPatternName")));
        pay.findViewById(R.id.btn).performClick(); // WeChat is not installed here
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Neither payment attempt paid the order, so it stays at State 1.
        assertEquals(1, saved.getIntValue("State"));

        // The server marks the order paid directly, and the toolbar's refresh action must reload
        // the state. "去学习" then starts MainActivity and switches the original `main` to tab 2.
        assertTrue(OrderRoutes.markPaid(server, saved.getString("Id")));
        ((android.support.v7.widget.Toolbar) pay.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item).getActionView().performClick(); // 刷新
        waitFor(() -> "支付成功".equals(text(pay, R.id.tv_tile)));
        pay.findViewById(R.id.btn).performClick(); // 去学习
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, main.getCurrentTab());
    }

    @Test
    public void orderListCancelsAnUnpaidOrder() {
        inCart("1001");
        PayActivity pay = submit(confirmCart(), PayActivity.FLAG_TYPE_PAY);
        // Leaving the pay screen asks for confirmation; confirming opens the order list.
        pay.onBackPressed();
        dialogAction(pay, Dialog.ACTION_POSITIVE); // 确认离开
        OrderFormActivity list = next(pay, OrderFormActivity.class);
        JSONObject saved = server.table("orders").getJSONObject(0);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("订单编号：" + saved.getString("OrderNo")));
        String shown = texts(list.getWindow().getDecorView());
        // The unpaid order appears with its 930.00 amount and a pay button.
        assertTrue(shown, shown.contains("待支付") && shown.contains("订单金额：¥930.00") && shown.contains("立即支付"));

        // Cancelling from the row also needs the confirm dialog. Afterwards the server sets State
        // to -1, and the row offers the detail button.
        row(list, R.id.recycle_view, 0).findViewById(R.id.btn_orders_cancel).performClick();
        dialogAction(list, Dialog.ACTION_POSITIVE);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("已取消"));
        assertEquals(-1, saved.getIntValue("State"));
        assertTrue(row(list, R.id.recycle_view, 0).findViewById(R.id.btn_orders_detail).isShown());
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() {
        inCart("1001");
        submit(confirmCart(), PayActivity.FLAG_TYPE_PAY);
        JSONObject saved = server.table("orders").getJSONObject(0);
        // `openCart` left MainActivity on the account tab, so "我的订单" can be found in its window.
        clickText(main.getWindow().getDecorView(), "我的订单");
        OrderFormActivity list = next(main, OrderFormActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycle_view)).getChildCount() == 1);
        // Tapping the row shows the order's detail inside the list activity, so its text is read
        // from the same window.
        row(list, R.id.recycle_view, 0).performClick();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("初级会计实务 精讲班"));
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("待支付") && shown.contains("赠送课程-会计入门 公开课") && shown.contains("¥930.00")
                && shown.contains("订单编号：" + saved.getString("OrderNo")));

        // Cancelling the order hides the bottom bar.
        list.findViewById(R.id.btn_can).performClick();
        dialogAction(list, Dialog.ACTION_POSITIVE);
        waitFor(() -> saved.getIntValue("State") == -1 && "已取消".equals(text(list, R.id.tv_orderType)));
        assertFalse(list.findViewById(R.id.layout_bottom).isShown());
        // Each title must occur exactly once after the reload, so the reload replaces the rows
        // rather than appending to them.
        String reloaded = texts(list.getWindow().getDecorView()); // each row once after the reload
        assertEquals(reloaded.indexOf("初级会计实务 精讲班"), reloaded.lastIndexOf("初级会计实务 精讲班"));
        assertEquals(reloaded.indexOf("赠送课程-会计入门 公开课"), reloaded.lastIndexOf("赠送课程-会计入门 公开课"));
    }

    // ---- helpers ----

    private MainActivity main;

    /** MainActivity, course tab (subject chosen before), the major of 汉语言文学 from the list. */
    private CoursePresentationActivity openMajor() {
        // The wait covers the course list loading from the server; the detail screen's buttons are
        // awaited because they are shown only after its data arrives.
        main = startApp();
        main.findViewById(R.id.tab_course).performClick();
        waitFor(() -> find(main.getWindow().getDecorView(), "汉语言文学(专升本)") != null);
        clickText(main.getWindow().getDecorView(), "汉语言文学(专升本)");
        CoursePresentationActivity detail = next(main, CoursePresentationActivity.class);
        waitFor(() -> detail.findViewById(R.id.button_white) != null && detail.findViewById(R.id.button_white).isShown());
        return detail;
    }

    /** The number on the cart button's badge (the badge view sits next to the button). */
    private static String badge(CoursePresentationActivity detail) throws Exception {
        // The badge view is taken as the second child of the cart button's parent. Its text is a
        // private field of QBadgeView, read by reflection.
        ViewGroup box = (ViewGroup) detail.findViewById(R.id.button_trolley).getParent();
        Field text = QBadgeView.class.getDeclaredField("badgeText");
        text.setAccessible(true);
        return (String) text.get(box.getChildAt(1));
    }

    /** Puts a class (or a school's courses of a major) in student 1's cart on the server; answers the cart row id. */
    private String inCart(String classGradeId, String... schoolAndCourses) {
        // Takes the next id from server.db's "cartSeq" and stores it back, so rows added this way
        // get increasing ids. With no varargs the SchoolId is "" and the course list is empty. For
        // example, `inCart("2001", "501", "c1", "c2")` gives SchoolId "501" and Courses ["c1",
        // "c2"]. The id is returned as a string to match `getString("Id")`.
        int id = server.db.getIntValue("cartSeq") + 1;
        server.db.put("cartSeq", id);
        JSONObject row = new JSONObject();
        row.put("Id", id);
        row.put("UserId", 1);
        row.put("ClassGradeId", classGradeId);
        row.put("SchoolId", schoolAndCourses.length == 0 ? "" : schoolAndCourses[0]);
        JSONArray courses = new JSONArray();
        for (int i = 1; i < schoolAndCourses.length; i++) {
            courses.add(schoolAndCourses[i]);
        }
        row.put("Courses", courses);
        server.table("carts").add(row);
        return String.valueOf(id);
    }

    /** MainActivity, log-in, My account, cart. */
    private TrolleyActivity openCart() {
        main = startApp();
        login("student", "abc123");
        main.findViewById(R.id.tab_account).performClick();
        idle();
        main.findViewById(R.id.ll_trolley).performClick();
        TrolleyActivity cart = next(main, TrolleyActivity.class);
        // Waits until either the course count text is filled or the empty view shows, so the
        // helper serves both seeded and empty carts.
        waitFor(() -> text(cart, R.id.text_view_trolley_course_count).length() > 0 || cart.findViewById(R.id.view_trolley_empty).isShown());
        return cart;
    }

    /** The whole cart to the order confirmation, loaded. */
    private CreateOrderActivity confirmCart() {
        TrolleyActivity cart = openCart();
        cart.findViewById(R.id.btn_pay).performClick();
        CreateOrderActivity order = next(cart, CreateOrderActivity.class);
        waitFor(() -> order.createOrderBean != null);
        return order;
    }

    /**
     * The started activity is only peeked while waiting, so `next` can still take it. Readiness is
     * then taken from the order id text being filled.
     */
    private PayActivity submit(CreateOrderActivity order, int type) {
        order.findViewById(R.id.button_ok).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = next(order, PayActivity.class);
        assertEquals(type, pay.type);
        waitFor(() -> text(pay, R.id.tv_id).length() > 0);
        return pay;
    }

    /** Opens the learning card / balance dialog of a row, optionally types an amount, and confirms it. */
    private static void deduct(CreateOrderActivity order, int row, String amount) {
        // The row click shows the dialog, which is the latest one in ShadowDialog. A null amount
        // keeps the dialog's own offer; otherwise the typed amount replaces it. The positive
        // action id is used as the confirm button's view id.
        order.findViewById(row).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (amount != null) {
            ((com.rey.material.widget.EditText) dialog.findViewById(R.id.et_money)).setText(amount);
        }
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    private static void dialogAction(Activity a, int action) {
        // The idle lets the dialog fragment opened by the previous click be added before the
        // fragments are listed. The first DialogFragment found gets the click, and the test fails
        // if there is none.
        idle();
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(action).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static View row(TrolleyActivity cart, int index) {
        return row(cart, R.id.recycler_commodities, index);
    }

    /**
     * The idle lets the RecyclerView lay out first. The index counts laid-out child views, not
     * adapter positions.
     */
    private static View row(Activity a, int list, int index) {
        idle();
        return ((RecyclerView) a.findViewById(list)).getChildAt(index);
    }

    /** Clicks the clickable row that holds the view (rows with android:onClick). */
    private static void clickRow(Activity a, int id) {
        ((View) a.findViewById(id).getParent()).performClick();
        idle();
    }

    /**
     * Walks up from the matched text to the nearest view with a click listener, so tapping a label
     * inside a row clicks the row itself.
     */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * Depth-first, children in order: returns the first TextView whose whole text equals the given
     * text, or null; visibility is not checked.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view with this id must be a TextView; the text is returned as a String for comparison.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
