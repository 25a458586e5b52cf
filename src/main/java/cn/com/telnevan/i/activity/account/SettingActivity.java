/*
 * Builds the settings screen, where each tappable row is bound by ButterKnife to a handler that
 * either opens another screen or confirms an action in a dialog. Clearing the cache confirms
 * first, then runs the deletion action from clearCache on an I/O thread. Logout confirms first,
 * then hands over to LogoutUtils and, in its callback, opens the login screen and closes this one.
 * The two dialogs are kept in fields so onDestroy can dismiss whichever ones were created.
 */
package cn.com.telnevan.i.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.annotation.OnLogin;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.login.LogoutUtils;
import cn.com.telnevan.i.presenter.UpdateAppPresenter;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.rey.material.widget.Button;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    private String TOOLBAR_TITLE = "设置";

    @BindView(R.id.btn_logout)
    public Button btn_logout;//注销按钮

    @BindView(R.id.text_versions_update)
    public TextView text_versions_update;//新版本提示

    /**
     * Set only when its dialog is built, so it stays null until the user taps logout or clear
     * cache.
     */
    private AlertDialog account_dialog;//弹出框，用于注销
    private AlertDialog catch_dialog;//弹出框,用于清除缓存


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleAndBackspace(TOOLBAR_TITLE);
        // Must come after setContentView, because the bound views are looked up in that layout;
        // until then btn_logout and text_versions_update are null.
        ButterKnife.bind(this);

        text_versions_update.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate so the button shows the current login state
        // after returning from another screen, such as a login page. INVISIBLE hides it but keeps
        // its layout space.
        if (LoginUtil.isLogin()) {
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.setting_cache)
    public void onClickClearCache() {
        catch_dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.note))
                .setMessage("确定删除缓存信息（包括已缓存课件）?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // just(null) emits one item, so the action runs exactly once on an I/O
                        // thread. subscribe returns at once, so the toast and dismiss run on the
                        // main thread while files may still be deleting.
                        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(clearCache());
                        ToastUtils.showToast("清除成功");

                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * 修改密码
     */
    @OnLogin
    @OnClick(R.id.setting_edit_password)
    public void onClickEditPassword() {
        startActivity(new Intent(this, EditPasswordActivity.class));
    }

    /**
     * 版本更新
     */
    @OnClick(R.id.setting_versions_update)
    public void onClickVersionsUpdate() {
        new UpdateAppPresenter(this).start(true);
    }

    /**
     * 关于
     */
    @OnClick(R.id.setting_about)
    public void onClickAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * 用户隐私
     */
    @OnClick(R.id.setting_privacy)
    public void onClickPrivacy() {

        Intent intent = new Intent(this, WebViewActivity.class);
        // The address comes from a string resource and is passed with the title under the keys url
        // and title.
        intent.putExtra("url", getString(R.string.privacy_url));
        intent.putExtra("title", "用户隐私政策");
        startActivity(intent);
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.setting_feedback)
    public void onClickFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    /**
     * 注销
     */
    @OnLogin
    @OnClick(R.id.btn_logout)
    public void onClickLogout() {
        account_dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.note))
                .setMessage("确定注销用户")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before logout starts, so it is already gone when
                        // the callback finishes this activity.
                        dialogInterface.dismiss();

                        new LogoutUtils().logout(new LogoutUtils.LogoutCallback() {
                            @Override
                            public void onLogout() {
                                ToastUtils.showToast("注销成功");
                                // finish() removes this screen from the back stack, so pressing
                                // back from the login screen does not return to settings.
                                startActivity(new Intent(SettingActivity.this, LoginOrRegisterActivity.class));
                                finish();
                            }
                        });

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is null unless its dialog was opened, so the checks stop a tap-free visit
        // from crashing here. Dismissing a dialog that is still showing stops Android reporting a
        // leaked window.
        if (account_dialog != null) {
            account_dialog.dismiss();
        }
        if (catch_dialog != null) {
            catch_dialog.dismiss();
        }
    }

    //清除缓存
    private Action1<Object> clearCache() {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    String path = SDCardUtils.SDPath(BaseApplication.getInstance().getBaseContext());
                    // A null list skips both the file deletion and the database step.
                    List<String> list = FileUtils.getFileNames(path);
                    if (list != null) {
                        for (String fname : list) {
                            // Every top-level entry except ACache is deleted. For example, with
                            // entries ACache, img and video, only img and video are removed.
                            if (!"ACache".equals(fname)) {
                                // The name is added to path with no separator, so path must
                                // already end in one for the file to lie inside that directory.
                                FileUtils.delete(new File(path+fname),true);
                            }
                        }

                        if(BaseApplication.getInstance().getUserData() != null){
                            //清除数据库中的用户数据
                            String userid = ((Userinfo)BaseApplication.getInstance().getUserData()).id;
                            // deleteAll empties the whole user table, not only the current user's
                            // row.
                            BaseApplication.getInstance().getDaoSession().getUserDao().deleteAll();
                        }

                    }
                } catch (IOException e) {
                    // Only IOException is caught here; the failure is printed and the rest of the
                    // clearing is skipped.
                    e.printStackTrace();
                }

            }
        };
    }
}
