/*
 * Drives the login, registration, third-party sign-in, safety-phone and logout screens against the
 * stub server held in server. Each test checks the toasts, the stored user id, the app's user data
 * and the server's tables. Most tests begin with openLogin, which goes from the main screen's
 * account tab to the login screen and keeps both activities in main and login. The helpers view,
 * click and type then act on those activities, and each click is followed by idle(). Network
 * answers are awaited with waitFor or waitForToast; waitForToast clears the toast shadow, so the
 * next wait needs a new toast.
 */
package cn.com.telnevan.i.login;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.rey.material.widget.EditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Dispatcher;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.account.BindPhoneActivity;
import cn.com.telnevan.i.activity.account.SettingActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.fragment.login_register.BindPhoneFragment;
import cn.com.telnevan.i.fragment.login_register.BindUserFragment;
import cn.com.telnevan.i.fragment.login_register.LoginFragment;
import cn.com.telnevan.i.fragment.login_register.RegisterOrRetrieveFragment;
import cn.com.telnevan.i.fragment.my_account.RegisterRuleFragment;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import stubserver.AuthRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Set by openLogin or startApp; resume and next treat it as the screen under the login screen.
     */
    private MainActivity main;
    /**
     * Set by openLogin or next; view() looks fragments up in it, so it must be set before view is
     * called.
     */
    private LoginOrRegisterActivity login;

    /**
     * Clears the WEIXIN identity a test gave UMShareAPI. Without this, a later test's first
     * third-party click could carry an identity and log in instead of being cancelled.
     */
    @After
    public void forgetIdentities() {
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, null);
    }

    @Test
    public void logsInWithNameAndPassword() {
        View v = openLogin();
        passwordTab(v);
        type(v, R.id.edit_username, "student");
        type(v, R.id.edit_password, "abc123");
        click(v, R.id.btn_login);
        // Success is judged by the login screen finishing; the toast and the stored user id are
        // checked afterwards.
        waitFor(login::isFinishing);

        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", EduSharedPreferences.getUserId());
        assertTrue(AuthRoutes.online(server, 1));
        // The finished login screen does not bring main back by itself here, so resume pauses and
        // resumes it before the account header is read.
        resume(main);
        assertTrue(texts(main.findViewById(R.id.txt_login).getRootView()).contains("张三\n13800000001"));
    }

    @Test
    public void aWrongOrEmptyPasswordShowsTheServersMessage() {
        View v = openLogin();
        passwordTab(v);
        type(v, R.id.edit_username, "student");
        type(v, R.id.edit_password, "wrong");
        click(v, R.id.btn_login);
        // waitForToast resets the toast shadow, so the wait for the empty password below needs a
        // new toast and cannot match this one.
        waitForToast("账号或密码错误");
        type(v, R.id.edit_password, "");
        click(v, R.id.btn_login);
        waitForToast("账号或密码错误");

        assertFalse(login.isFinishing());
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void logsInWithAnSmsCode() {
        View v = openLogin();
        type(v, R.id.edit_login_phone, "13800000001");
        click(v, R.id.btn_verification_code);
        waitForToast("验证码发送成功");
        // The code is read from the server's record for that phone, standing in for reading the
        // SMS.
        type(v, R.id.edit_verification_code, AuthRoutes.smsCode(server, "13800000001"));
        click(v, R.id.btn_login);
        waitFor(login::isFinishing);

        assertEquals("1", EduSharedPreferences.getUserId());
        assertEquals("张三", BaseApplication.getInstance().getUserData().RealName);
        assertTrue(AuthRoutes.online(server, 1));
        assertNull("a code serves once", AuthRoutes.smsCode(server, "13800000001"));
    }

    @Test
    public void smsLoginRefusesABadPhoneAndAWrongCode() {
        View v = openLogin();
        type(v, R.id.edit_login_phone, "1380000");
        click(v, R.id.btn_verification_code);
        // Checked without waiting: a seven-digit number is refused before any request, so the
        // toast is already there right after the click.
        assertEquals("请检查手机号是否输入正确!", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edit_login_phone, "13900000009");
        click(v, R.id.btn_verification_code);
        // An unregistered number reaches the server, which refuses it and stores no code, as the
        // next line checks.
        waitForToast("该手机号未注册");
        assertNull(AuthRoutes.smsCode(server, "13900000009"));

        type(v, R.id.edit_login_phone, "13800000001");
        click(v, R.id.btn_verification_code);
        waitForToast("验证码发送成功");
        // Types a code sure to differ from the real one: if the server's code is 000000 it types
        // 111111, otherwise 000000.
        type(v, R.id.edit_verification_code, "000000".equals(AuthRoutes.smsCode(server, "13800000001")) ? "111111" : "000000");
        click(v, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void thirdPartySignInIsCancelledWithoutAnIdentityAndLogsInABoundOne() {
        View v = openLogin();
        // No identity has been set, so the sign-in is cancelled and the login screen stays open.
        click(v, R.id.btn_weixin);
        assertFalse(login.isFinishing());

        // This openid logs straight in as user 1, as the online check below confirms.
        identity("wx-openid-student");
        click(v, R.id.btn_weixin);
        waitFor(login::isFinishing);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtil.isLogin());
        assertEquals("小张", BaseApplication.getInstance().getUserData().NickName);
        assertTrue(AuthRoutes.online(server, 1));
    }

    @Test
    public void bindsAThirdPartySignInToAnExistingAccount() {
        View v = openLogin();
        identity("wx-new");
        click(v, R.id.btn_weixin);
        // Item 0 of the dialog leads to binding the sign-in to an existing account in
        // BindUserFragment.
        chooseInBindDialog(0);
        View bind = view(BindUserFragment.class);
        type(bind, R.id.edit_user, "teacher");
        type(bind, R.id.edit_password, "nope1");
        click(bind, R.id.button_submit);
        waitForToast("账号或密码错误");
        type(bind, R.id.edit_password, "abc123");
        click(bind, R.id.button_submit);
        waitFor(login::isFinishing);

        assertEquals("2", EduSharedPreferences.getUserId());
        assertEquals("李老师", BaseApplication.getInstance().getUserData().RealName);
        // The server stores a binding row that links the new openid to user 2 on the weixin
        // platform.
        JSONObject binding = server.find("oauthBindings", "openid", "wx-new");
        assertEquals("weixin", binding.getString("platform"));
        assertEquals(2, binding.getIntValue("UserId"));
    }

    @Test
    public void createsAnAccountFromAThirdPartySignInWithAPhone() {
        View v = openLogin();
        identity("wx-new");
        click(v, R.id.btn_weixin);
        // Item 1 creates a new account. Its BindPhoneFragment is added after the dialog closes,
        // hence the wait.
        chooseInBindDialog(1);
        waitFor(() -> login.findFragment(BindPhoneFragment.class) != null);
        View bind = view(BindPhoneFragment.class);
        assertEquals("快速创建新账号", ((Toolbar) bind.findViewById(R.id.toolbar)).getTitle());
        type(bind, R.id.edit_bind_phone, "13900000009");
        click(bind, R.id.btn_verification_code);
        waitForToast("验证码发送成功");
        type(bind, R.id.edit_verification_code, AuthRoutes.smsCode(server, "13900000009"));
        click(bind, R.id.button_submit);
        waitFor(login::isFinishing);

        JSONObject user = server.find("users", "Mobile", "13900000009");
        // The new user's Id, the binding's UserId and the stored user id must all agree.
        assertEquals(user.getString("Id"), server.find("oauthBindings", "openid", "wx-new").getString("UserId"));
        assertEquals(user.getString("Id"), EduSharedPreferences.getUserId());
        assertEquals("13900000009", BaseApplication.getInstance().getUserData().Mobile);
    }

    @Test
    public void registersWithTheAgreementAndTheCouponPopup() {
        View v = openLogin();
        clickText(v, "注册");
        View reg = view(RegisterOrRetrieveFragment.class);
        // The agreement button opens RegisterRuleFragment, whose WebView must load the privacy_url
        // string; back returns to the form.
        click(reg, R.id.button_agreement);
        WebView rule = (WebView) view(RegisterRuleFragment.class).findViewById(R.id.webview);
        assertEquals(login.getString(R.string.privacy_url), shadowOf(rule).getLastLoadedUrl());
        login.onBackPressed();
        idle();

        click(reg, R.id.check_box_register); // 不同意协议就不能注册
        assertFalse(reg.findViewById(R.id.button_register).isEnabled());
        // A second click checks the box again and enables the button again.
        click(reg, R.id.check_box_register);
        assertTrue(reg.findViewById(R.id.button_register).isEnabled());
        fillRegisterForm(reg, "13900000009", "pass55", "pass55");
        click(reg, R.id.button_register);
        // After registering, a popup holding the new-user coupon text appears in the login
        // screen's window.
        waitFor(() -> texts(login.getWindow().getDecorView()).contains("新人注册礼券"));

        JSONObject user = server.find("users", "Mobile", "13900000009");
        assertEquals("pass55", user.getString("PassWord"));
        assertEquals(user.getString("Id"), EduSharedPreferences.getUserId());
        assertTrue(AuthRoutes.online(server, user.getIntValue("Id"))); // the server counts the new user logged in too
        // Registering also created a coupon row for the new user on the server.
        assertNotNull(server.find("coupons", "UserId", user.get("Id")));
        // The popup's button finishes the login screen and leaves main on tab 1.
        login.findViewById(R.id.btn).performClick();
        idle();
        assertTrue(login.isFinishing());
        assertEquals(1, main.getCurrentTab());
        resume(main);
        main.findViewById(R.id.tab_account).performClick();
        // The account header shows the masked phone followed by the full phone.
        waitFor(() -> texts(main.findViewById(R.id.txt_login).getRootView()).contains("139****0009\n13900000009"));
        settle();
    }

    @Test
    public void registerChecksItsFieldsAndTheServersAnswer() {
        View v = openLogin();
        clickText(v, "注册");
        View reg = view(RegisterOrRetrieveFragment.class);
        type(reg, R.id.edit_phone, "13800000001");
        click(reg, R.id.btn_verification_code);
        waitForToast("该手机号已注册");

        fillRegisterForm(reg, "13900000009", "pass", "pass");
        click(reg, R.id.button_register);
        // Four characters is below the five-character minimum, so the form is refused at once,
        // without a request.
        assertEquals("请输入密码并且位数不得少于5", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_password_confirm, "pass56");
        type(reg, R.id.edit_password, "pass55");
        click(reg, R.id.button_register);
        // The confirmation pass56 differs from pass55 and is refused at once too.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_password_confirm, "pass55");
        // With both passwords valid, only the code is wrong; the server refuses it and no user is
        // created.
        type(reg, R.id.edit_verification_code, "wrong");
        click(reg, R.id.button_register);
        waitForToast("验证码错误");
        assertNull(server.find("users", "Mobile", "13900000009"));
    }

    @Test
    public void resetsAForgottenPassword() {
        View v = openLogin();
        passwordTab(v);
        click(v, R.id.text_retrieve);
        View reset = view(RegisterOrRetrieveFragment.class);
        // The reset form reuses RegisterOrRetrieveFragment but hides the agreement row.
        assertFalse(reset.findViewById(R.id.layout_check_agreement).isShown());
        fillRegisterForm(reset, "13800000001", "newpw1", "newpw1");
        click(reset, R.id.button_register);
        waitForToast("密码重置成功");

        assertEquals("newpw1", server.find("users", "Id", 1).getString("PassWord"));
        // After the reset the form fragment is gone or detached, and the login fragment shows
        // again.
        assertTrue(login.findFragment(RegisterOrRetrieveFragment.class) == null
                || !login.findFragment(RegisterOrRetrieveFragment.class).isAdded());
        assertTrue(view(LoginFragment.class).isShown());
    }

    @Test
    public void anAccountWithoutPhoneMustBindASafetyPhone() {
        // Clearing user 2's phone on the server before login is what makes the app ask for a
        // safety phone after this login.
        server.find("users", "Id", 2).put("Mobile", "");
        View v = openLogin();
        passwordTab(v);
        type(v, R.id.edit_username, "teacher");
        type(v, R.id.edit_password, "abc123");
        click(v, R.id.btn_login);
        waitFor(login::isFinishing);
        // The bind screen is started from main, not from the login screen.
        BindPhoneActivity bind = next(main, BindPhoneActivity.class);
        View f = bind.findFragment(BindPhoneFragment.class).getView();
        assertEquals("绑定安全手机", ((Toolbar) f.findViewById(R.id.toolbar)).getTitle());
        type(f, R.id.edit_bind_phone, "13900000009");
        click(f, R.id.btn_verification_code);
        waitForToast("验证码发送成功");
        type(f, R.id.edit_verification_code, AuthRoutes.smsCode(server, "13900000009"));
        click(f, R.id.button_submit);
        waitFor(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000009", server.find("users", "Id", 2).getString("Mobile"));
        assertEquals("13900000009", BaseApplication.getInstance().getUserData().Mobile);
        assertNull("no second bind screen", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheSafetyPhoneScreenLogsOut() {
        server.find("users", "Id", 2).put("Mobile", "");
        main = startApp();
        // The teacher, whose phone is now empty, logs in, and the bind screen is started directly
        // instead of through the login flow.
        login("teacher", "abc123");
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        bind.onBackPressed();
        // Backing out of the bind screen logs out on the server; the wait lasts until user 2 is no
        // longer online, and the login screen is then started from the bind screen.
        waitFor(() -> !AuthRoutes.online(server, 2));

        assertFalse(LoginUtil.isLogin());
        assertTrue(bind.isFinishing());
        next(bind, LoginOrRegisterActivity.class);
    }

    @Test
    public void logsOutFromSettingsAndTheLoginOffersTheSavedName() {
        main = startApp();
        login("student", "abc123");
        main.findViewById(R.id.tab_account).performClick();
        idle();
        clickText(main.findViewById(R.id.recycle_view_set), "设置");
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.btn_logout).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !AuthRoutes.online(server, 1));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.isLogin());
        assertNull(BaseApplication.getInstance().getUserData());

        // After logout the login screen is started from the settings screen.
        login = next(setting, LoginOrRegisterActivity.class);
        View v = view(LoginFragment.class);
        passwordTab(v);
        // Typing a prefix of a saved name makes the login screen show a popup of saved names; it
        // may show after a delay, hence the wait.
        type(v, R.id.edit_username, "stu");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(names.getContentView(), "student");
        // Choosing the saved name also fills in its saved password, so the login below succeeds
        // without typing it.
        assertEquals("abc123", ((EditText) v.findViewById(R.id.edit_password)).getText().toString());
        click(v, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(AuthRoutes.online(server, 1));
    }

    // ---- helpers

    /** From the start: the account tab's login header (@OnLogin while logged out) opens the login screen. */
    private View openLogin() {
        main = startApp();
        main.findViewById(R.id.tab_account).performClick();
        idle();
        main.findViewById(R.id.txt_login).performClick();
        idle();
        // The login screen is the activity main started; the view of its LoginFragment is
        // returned.
        login = next(main, LoginOrRegisterActivity.class);
        return view(LoginFragment.class);
    }

    /**
     * Needs login to be set and the fragment to be present in it.
     */
    private View view(Class<? extends Fragment> type) {
        return login.findFragment(type).getView();
    }

    /**
     * Tab 1 of the login fragment's TabLayout is the name-and-password form; the SMS tests type
     * into the other form without switching tabs.
     */
    private static void passwordTab(View v) {
        ((TabLayout) v.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
    }

    /**
     * Gives UMShareAPI a WEIXIN identity made of this openid and a token built from it, for
     * example wx-new yields token-wx-new.
     */
    private static void identity(String openid) {
        Map<String, String> id = new HashMap<>();
        id.put("access_token", "token-" + openid);
        id.put("openid", openid);
        UMShareAPI.setIdentity(SHARE_MEDIA.WEIXIN, id);
    }

    /** The server answers 403 for an unbound sign-in: the app asks how to go on. */
    private static void chooseInBindDialog(int which) {
        // The dialog follows the server's answer, so the wait lasts until it is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list row at that position, passing the index as both position and id.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(which), which, which);
        idle();
    }

    /**
     * Asks for a code only when the server holds none for the phone, so a code sent earlier in the
     * test is reused; the code is then read back from the server.
     */
    private void fillRegisterForm(View f, String phone, String password, String confirm) {
        type(f, R.id.edit_phone, phone);
        if (AuthRoutes.smsCode(server, phone) == null) {
            click(f, R.id.btn_verification_code);
            waitForToast("验证码发送成功");
        }
        type(f, R.id.edit_verification_code, AuthRoutes.smsCode(server, phone));
        type(f, R.id.edit_password, password);
        type(f, R.id.edit_password_confirm, confirm);
    }

    /**
     * The fields are the Material widget library's EditText, not the platform one.
     */
    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    /** Clicks the shown text, as a finger on it would (the nearest clickable view holding it). */
    private static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: lists lay out their rows
        View t = find(root, text);
        // Climbs from the matching text view to its nearest clickable ancestor, such as a list
        // row.
        while (!t.isClickable()) {
            t = (View) t.getParent();
        }
        t.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given one. contentEquals compares the characters, so styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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
     * The reset after the match makes a later wait for the same text need a new toast.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Lets the requests the screens started (here the course tab's) land before the test ends. */
    private static void settle() {
        // The dispatcher of OkGo's OkHttp client counts running calls; the wait ends when none are
        // running and the main looper is idle.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The platform resumes the activity below when the one on top finishes. */
    private static void resume(Activity a) {
        // Pausing and then resuming through Instrumentation runs the activity's pause and resume
        // callbacks.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        idle();
    }
}
