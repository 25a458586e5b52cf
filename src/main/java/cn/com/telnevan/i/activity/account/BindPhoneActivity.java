/*
 * Hosts the bind-phone fragment and decides what happens after it. On submit the user info is
 * fetched again. On success a LoginEvent(true) is posted on RxBus, RESULT_OK is set and the
 * activity finishes, while a failure only shows the message and stays. Leaving by the fragment's
 * back callback or by the system back key logs the user out and opens LoginOrRegisterActivity, so
 * backing out ends the session.
 */
package cn.com.telnevan.i.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.fragment.login_register.BindPhoneFragment;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.login.LogoutUtils;
import cn.com.telnevan.i.utils.RxBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        BindPhoneFragment fragment = BindPhoneFragment.newInstance("绑定安全手机");
        fragment.setCallback(new BindPhoneFragment.BindPhoneFragmentCallback() {
            @Override
            public void onSubmit() {
                LoginUtil.getUserInfo(new LoginUtil.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        //通知登录状态已更新
                        RxBus.getDefault().post(new LoginEvent(true));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void newUser() {

                    }

                    @Override
                    public void loginFailed(String msg) {
                        showToast(msg);
                    }
                }, "");

            }

            @Override
            public void onBack() {
                BindPhoneActivity.this.onBack();
            }
        });
        loadRootFragment(R.id.frame_layout_empty, fragment);
    }

    @Override
    public void onBackPressedSupport() {
        onBack();
    }

    /***** 后退 ****/
    private void onBack() {
        new LogoutUtils().logout(new LogoutUtils.LogoutCallback() {
            @Override
            public void onLogout() {
                // The login screen is opened only inside the logout callback, after logout has
                // completed, and this activity then finishes.
                startActivity(new Intent(BindPhoneActivity.this, LoginOrRegisterActivity.class));
                finish();
            }
        });
    }
}
