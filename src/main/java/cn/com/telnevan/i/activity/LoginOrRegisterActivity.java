/*
 * Hosts LoginFragment, sets up the Umeng SDK through BaseApplication first, and shows an optional
 * message passed in LOGIN_MESSAGE. isCreate is cleared when the activity is destroyed.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.fragment.login_register.LoginFragment;

/**
 * 登录 / 注册
 */
public class LoginOrRegisterActivity extends BaseActivity {
    /** 是否需要打开登录页（boolean） */
    public static final String LOGIN = "login";
    /** 打开登录页时提示的消息 */
    public static final String LOGIN_MESSAGE = "login_message";
    /** 被迫下线后登录页是否已打开（期间不重复打开、不提示加载错误） */
    public static boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        BaseApplication.getInstance().initUmeng(); // 第三方登录用
        // The fragment and the toast happen only on first creation. After a recreation the
        // fragment manager restores the fragment, and the message is not shown again.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.frame_layout_empty, LoginFragment.newInstance());
            String message = getIntent().getStringExtra(LOGIN_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        isCreate = false;
        super.onDestroy();
    }
}
