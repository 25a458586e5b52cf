/*
 * Tests the screens reached from settings: password change, cache clearing, about and privacy,
 * feedback, the update check and crash reports. Each test checks both the screen and the server's
 * tables or db. `settings()` logs in, starts the app and opens the settings screen through
 * MyAccountTest's helpers, storing MainActivity in `main` for later intent checks. `editPassword`
 * builds on it and submits through the toolbar action. `find`/`clickIn` locate dialog views by
 * exact text, and `release503` changes the server's update record before a check.
 */
package cn.com.telnevan.i.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.activity.account.AboutActivity;
import cn.com.telnevan.i.activity.account.EditPasswordActivity;
import cn.com.telnevan.i.activity.account.FeedbackActivity;
import cn.com.telnevan.i.activity.account.SettingActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.gen.UserDao;
import cn.com.telnevan.i.service.DownloadService;
import cn.com.telnevan.i.utils.SDCardUtils;

import static cn.com.telnevan.i.account.MyAccountTest.accountTab;
import static cn.com.telnevan.i.account.MyAccountTest.clickMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 change password, J14 settings, J15 feedback, J78 update check, J79 error reports. */
public class SettingTest extends AppTestBase {

    /**
     * Assigned by `settings()` or directly by a test. The password test reads the MainActivity
     * restart that the forced log-out starts from it.
     */
    private MainActivity main;

    /** Logged in as the student, from the start to the settings screen. */
    private SettingActivity settings() {
        // Logging in before `startApp` makes the app start with the student's session; the
        // settings entry is guarded otherwise.
        login("student", "abc123");
        main = startApp();
        clickMenu(accountTab(main), "设置");
        return next(main, SettingActivity.class);
    }

    /**
     * Fills all three fields and submits once. Local validation shows its toast right away, while
     * the server answer arrives later, so callers wait for whichever outcome they expect.
     */
    private EditPasswordActivity editPassword(String old, String pw, String verify) {
        SettingActivity s = settings();
        s.findViewById(R.id.setting_edit_password).performClick();
        EditPasswordActivity e = next(s, EditPasswordActivity.class);
        e.edit_old_password.setText(old);
        e.edit_new_password.setText(pw);
        e.edit_new_password_verify.setText(verify);
        submit(e);
        return e;
    }

    /** The toolbar's submit action. */
    private static void submit(EditPasswordActivity e) {
        ((Toolbar) e.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item).getActionView().performClick();
    }

    /**
     * Reads user 1's stored password from the server table, so tests check what was saved rather
     * than what the screen shows.
     */
    private String password() {
        return server.find("users", "Id", 1).getString("PassWord");
    }

    /** Clicks the view showing the text in the dialog. */
    private static void clickIn(Dialog d, String text) {
        // If no view in the dialog has exactly this text, `find` gives null and the click throws,
        // failing the test. The `idle()` lets the click's effects run before the next check.
        find(d.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Depth-first, children in order: returns the first TextView whose whole text equals the given
     * text, or null. Visibility is not checked, so a hidden view can match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void changedPasswordIsSavedAndTheUserMustLogInAgain() {
        LoginOrRegisterActivity.isCreate = false; // static: an earlier test may have left a forced log-out's login screen "open"
        EditPasswordActivity e = editPassword("abc123", "newpw1", "newpw1");
        // Finishing marks the change as accepted by the server. The saved password then equals the
        // new one, and the app logs the user out.
        waitFor(() -> e.isFinishing());
        assertEquals("newpw1", password());
        waitFor(() -> !LoginUtil.isLogin());
        // The log-out starts MainActivity again. Starting that intent is what produces the login
        // intent carrying the message extra.
        Intent toMain = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity again = start(MainActivity.class, toMain);
        Intent toLogin = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("密码修改成功,请重新登录!", toLogin.getStringExtra(LoginOrRegisterActivity.LOGIN_MESSAGE));
        start(LoginOrRegisterActivity.class, toLogin); // closed after the test, which clears the flag again
    }

    @Test
    public void passwordRulesAndAWrongOldPasswordLeaveThePasswordAsItWas() {
        // The three checks run in order. First the mismatched confirmation, then a new password of
        // 3 characters, both answered by a toast at once. Last a wrong old password, which needs
        // the server's reply and so is awaited. None of them may change the stored password, log
        // out or finish the screen.
        EditPasswordActivity e = editPassword("abc123", "newpw1", "newpw2");
        assertEquals("新密码和确认密码不一致！", ShadowToast.getTextOfLatestToast());
        e.edit_new_password.setText("abc");
        e.edit_new_password_verify.setText("abc");
        submit(e);
        assertEquals("新密码不能少于5位！", ShadowToast.getTextOfLatestToast());
        e.edit_old_password.setText("wrong1");
        e.edit_new_password.setText("newpw1");
        e.edit_new_password_verify.setText("newpw1");
        submit(e);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", password());
        assertTrue(LoginUtil.isLogin());
        assertFalse(e.isFinishing());
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutAndPrivacy() throws Exception {
        SettingActivity s = settings();
        // Two folders under the app's SD path: after clearing, "cws" and its file must be gone
        // while "ACache" stays. The remembered user rows in UserDao must also be emptied.
        File kept = new File(SDCardUtils.SDPath(s), "ACache");
        File cached = new File(SDCardUtils.SDPath(s), "cws");
        kept.mkdirs();
        cached.mkdirs();
        new File(cached, "video.mp4").createNewFile();
        UserDao users = BaseApplication.getInstance().getDaoSession().getUserDao();
        assertTrue(users.count() > 0); // the log-in remembered the account
        s.findViewById(R.id.setting_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited together, because the clearing is confirmed in the dialog
        // and completes after the click returns.
        waitFor(() -> !cached.exists() && users.count() == 0);
        assertTrue(kept.exists());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.setting_about).performClick();
        AboutActivity about = next(s, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本信息 : 5.0.2"));
        // Lets the main looper run before the next click on the settings screen.
        idle();
        s.findViewById(R.id.setting_privacy).performClick();
        Intent privacy = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Privacy opens WebViewActivity with the `url` extra from R.string.privacy_url and a fixed
        // title.
        assertEquals(s.getString(R.string.privacy_url), privacy.getStringExtra("url"));
        assertEquals("用户隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void feedbackReachesTheServer() {
        // "太短了" is three characters, so the first submit is refused locally and no feedbacks row
        // is written. The longer text then passes, the screen finishes, and the single row carries
        // the content, contact, app version "5.0.2" and UserId "1".
        SettingActivity s = settings();
        s.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity f = next(s, FeedbackActivity.class);
        ((EditText) f.findViewById(R.id.edit_feedback)).setText("太短了");
        ((EditText) f.findViewById(R.id.edit_feedback_contact)).setText("13800000001");
        f.findViewById(R.id.btn_feedback_submit).performClick();
        idle();
        assertEquals("最少10个字才能提交", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("feedbacks").isEmpty());

        ((EditText) f.findViewById(R.id.edit_feedback)).setText("视频播放时偶尔会卡住，希望修复");
        f.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.table("feedbacks").getJSONObject(0);
        assertEquals("视频播放时偶尔会卡住，希望修复", row.getString("content"));
        assertEquals("13800000001", row.getString("contactWay"));
        assertEquals("5.0.2", row.getString("appVersion"));
        assertEquals("1", row.getString("UserId"));
    }

    /** The server names a newer release than the installed 5.0.2. */
    private void release503() {
        // Changes the shared appUpdate object in server.db in place, so every later update check
        // in the same test sees version 503.
        server.db.getJSONObject("appUpdate").fluentPut("version", 503).fluentPut("versionLabel", "5.0.3").put("file", "telnevan-5.0.3.apk");
    }

    /**
     * Waits until the latest dialog exists and contains the "发现新版本：5.0.3" text, so an earlier
     * dialog or toast cannot satisfy it, then returns that dialog.
     */
    private static Dialog updateDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本：5.0.3") != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionFromSettingsIsDownloadedAndOffered() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.setting_versions_update).performClick();
        // Before `release503` the check must report the app as up to date; the second click then
        // finds the newer version.
        waitFor(() -> "恭喜您，已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        release503();
        s.findViewById(R.id.setting_versions_update).performClick();
        clickIn(updateDialog(), "立即更新");
        // "立即更新" only starts DownloadService. The test creates the IntentService itself and
        // delivers one start command. The service's install intent is started from the application
        // context, so it is read from the application's shadow.
        Intent download = shadowOf(s).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded "update.apk" in the app's external Downloads folder is opened as a zip.
        // Its AndroidManifest.xml entry is read as UTF-8 text and must hold versionCode 503.
        File apk = new File(s.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest, manifest.contains("android:versionCode=\"503\""));
        }
    }

    @Test
    public void startOffersANewerVersionAndKeepsTheAgreements() {
        // On startup the newer version is offered without visiting settings. "暂不更新" must close the
        // dialog and start no service, and the agreements still load: the "order" agreement's url
        // equals the first agreements row.
        release503();
        main = startApp();
        clickIn(updateDialog(), "暂不更新");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedService());
        waitFor(() -> BaseApplication.getInstance().getAgreement("order") != null);
        assertEquals(server.table("agreements").getJSONObject(0).getString("url"), BaseApplication.getInstance().getAgreement("order").url);
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
        login("student", "abc123");
        startApp();
        // An exception thrown on a plain background thread is uncaught. The app is expected to
        // post it to the errorReports table, which is awaited before joining the thread. The
        // report must name the logged-in user and carry appVersion "502".
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in background");
        }, "worker");
        t.start();
        waitFor(() -> !server.table("errorReports").isEmpty());
        t.join();
        JSONObject report = server.table("errorReports").getJSONObject(0);
        assertEquals("exceptionmsgs", report.getString("kind"));
        JSONObject body = report.getJSONObject("report");
        assertTrue(body.getString("exception").contains("boom in background"));
        assertEquals("student", body.getString("userName"));
        assertEquals("502", body.getString("appVersion"));
    }
}
