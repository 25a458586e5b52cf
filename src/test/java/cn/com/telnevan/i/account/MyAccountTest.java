/*
 * Checks the account tab, the personal info screen and the phone change against the server's seed
 * data. Each test starts the app from MainActivity and, where it needs a user, logs in as student
 * first. Clicks go through the real views, and each started screen is read from the activity's
 * queue of started intents; every read takes one intent off that queue. The date picker test also
 * covers the dialog closing itself after its screen is rebuilt.
 */
package cn.com.telnevan.i.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.account.BalanceActivity;
import cn.com.telnevan.i.activity.account.DiscountActivity;
import cn.com.telnevan.i.activity.account.LearnCardActivity;
import cn.com.telnevan.i.activity.account.ModifyPhoneActivity;
import cn.com.telnevan.i.activity.account.PersonInfoActivity;
import cn.com.telnevan.i.activity.account.SettingActivity;
import cn.com.telnevan.i.activity.account.order.OrderFormActivity;
import cn.com.telnevan.i.base.BaseApplication;
import stubserver.AuthRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 the My account tab, J11 personal info, J12 the bound phone, J16 customer service. */
public class MyAccountTest extends AppTestBase {

    /** The My account tab (tab 3) of a freshly started app. */
    static View accountTab(MainActivity main) {
        // The account tab's fragment is found by the tag "3".
        main.findViewById(R.id.tab_account).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("3").getView();
    }

    /** Clicks the menu entry with the given name, as the user taps it. */
    static void clickMenu(View tab, String name) {
        // Both the menu list and the settings list are searched. Only rows laid out as children of
        // each RecyclerView can match.
        for (int id : new int[]{R.id.recycle_view_menu, R.id.recycle_view_set}) {
            RecyclerView rv = tab.findViewById(id);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // texts() ends every TextView's text with a newline, so trimming makes a row whose
                // only shown text is the name equal to it exactly.
                if (texts(rv.getChildAt(i)).trim().equals(name)) {
                    rv.getChildAt(i).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    static Intent nextStarted(Activity from) {
        // Reading the next started intent removes it from the queue, so the following call sees
        // the intent after it, or null.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void accountTabShowsTheUserAndItsMenuOpensEachScreen() {
        // Two cart rows for user 1 make the tab's cart badge show "2".
        for (String id : new String[]{"1", "2"}) { // two rows in the student's cart
            server.table("carts").add(new JSONObject().fluentPut("Id", id).fluentPut("UserId", 1));
        }
        // Logging in before startApp means the app starts as a logged-in user.
        login("student", "abc123");
        MainActivity main = startApp();
        View tab = accountTab(main);
        // The user's data arrives over the network, so the tab is polled until the name appears.
        waitFor(() -> texts(tab).contains("张三"));
        assertTrue(texts(tab).contains("13800000001"));
        waitFor(() -> "2".equals(((TextView) tab.findViewById(R.id.text_view_trolley_count)).getText().toString()));

        // Each pair holds a menu label and the screen its click must start.
        Object[][] entries = {{"我的订单", OrderFormActivity.class}, {"学习卡", LearnCardActivity.class},
                {"优惠券", DiscountActivity.class}, {"账户余额", BalanceActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] e : entries) {
            clickMenu(tab, (String) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
        // The portrait opens the personal info screen.
        tab.findViewById(R.id.portrait).performClick();
        assertEquals(PersonInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLoginByTheGuardedEntries() {
        // No login happens here; the base class has already cleared the cookies, so the app starts
        // logged out.
        MainActivity main = startApp();
        View tab = accountTab(main);
        assertTrue(texts(tab).contains("登录后查看更多内容"));
        for (String entry : new String[]{"学习卡", "账户余额", "设置"}) {
            clickMenu(tab, entry);
            assertEquals(LoginOrRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        for (int id : new int[]{R.id.portrait, R.id.txt_login, R.id.ll_trolley}) {
            tab.findViewById(id).performClick();
            idle(); // ButterKnife lets one click through per frame
            assertEquals(LoginOrRegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        // No extra screen was started beyond the ones already checked.
        assertNull(nextStarted(main));
    }

    @Test
    public void personInfoShowsTheUsersDataFromTheServer() {
        PersonInfoActivity info = personInfo();
        String shown = texts(info.getWindow().getDecorView());
        // Each of these server fields of user 1 must appear somewhere on the screen.
        for (String f : new String[]{"UserName", "NickName", "Mobile", "Email", "Birthday", "location", "Occupation"}) {
            assertTrue(f, shown.contains(server.find("users", "Id", 1).getString(f)));
        }
        // The gender is shown as its label.
        assertTrue(shown.contains("男"));

        // J12: the phone row changes the bound phone, with a code to the old phone, then one to the new
        String old = server.find("users", "Id", 1).getString("Mobile");
        tap(info.getWindow().getDecorView(), old);
        // The request is peeked, not taken, so next() can still read it. It is kept so the result
        // can later be answered to that same request.
        Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        ModifyPhoneActivity modify = next(info, ModifyPhoneActivity.class);
        // The first pass confirms the old phone and the second binds the new one. Each pass asks
        // for a code and reads it from the server's records.
        for (String phone : new String[]{old, "13900000009"}) {
            modify.edit_modify_phone.setText(phone);
            modify.btn_verification_code.performClick();
            waitFor(() -> AuthRoutes.smsCode(server, phone) != null);
            modify.edit_verification_code.setText(AuthRoutes.smsCode(server, phone));
            modify.button_next.performClick();
            // After the first pass the screen clears the phone field for the new number; after the
            // second pass it finishes.
            waitFor(() -> modify.isFinishing() || modify.edit_modify_phone.getText().length() == 0);
        }
        assertTrue(modify.isFinishing());
        assertEquals("13900000009", server.find("users", "Id", 1).getString("Mobile"));
        // This answers the info screen's request as the platform would once the phone screen has
        // closed. The info screen then reloads the user, and the new number reaches the
        // application's stored user data.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> "13900000009".equals(BaseApplication.getInstance().getUserData().Mobile));
    }

    @Test
    public void aPickerShownWhileTheScreenIsRecreatedClosesAndOpensAgain() {
        PersonInfoActivity info = personInfo();
        // Touching the field shows the DatePickerDialog, which is found by its class-name tag.
        touchBirthday(info);
        assertNotNull(info.getSupportFragmentManager().findFragmentByTag("DatePickerDialog"));

        PersonInfoActivity again = recreate(info); // e.g. the phone is turned
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("张三"));
        // The re-created dialog has no listener, so it dismisses itself during onCreate.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DatePickerDialog"));
        // A second touch on the new screen opens a fresh picker that has a listener.
        touchBirthday(again);
        DialogFragment picker = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        ((DatePicker) ((ViewGroup) picker.getDialog().findViewById(android.R.id.custom)).getChildAt(0)).updateDate(2000, 4, 6);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Month 4 is May in the 0-based picker, so the field shows "2000-05-06".
        assertTrue(texts(again.findViewById(R.id.personal_data_birthday)).contains("2000-05-06"));
    }

    /** The student's personal info screen, opened from the account tab's portrait, with its data loaded. */
    private PersonInfoActivity personInfo() {
        // Logging in first makes the portrait open the info screen rather than the login screen.
        login("student", "abc123");
        MainActivity main = startApp();
        accountTab(main).findViewById(R.id.portrait).performClick();
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("张三"));
        return info;
    }

    private static void touchBirthday(PersonInfoActivity info) {
        // A single ACTION_UP touch is dispatched, not a click, to reach the field's touch
        // handling.
        info.findViewById(R.id.personal_data_birthday).findViewById(R.id.edit_personal_data_item_content)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void customerServiceEntryCallsTheServicePhone() {
        // No login is done: this entry works without a user.
        MainActivity main = startApp();
        clickMenu(accountTab(main), "联系客服");
        Intent call = nextStarted(main);
        // The call is a view intent on a "tel:" URI built from the app's phone string resource.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:" + main.getString(R.string.phone), call.getDataString());
    }
}
