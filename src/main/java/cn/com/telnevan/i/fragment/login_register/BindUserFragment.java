/*
 * Links a third-party sign-in, given by platform, access token and openid, to an existing account
 * identified by user name and password. newInstance packs the token, the openid and a numeric
 * platform code into the arguments, and init turns that code back into a SHARE_MEDIA value. On
 * submit, both fields must be non-empty before LoginUtil.bind runs. On success a LoginEvent is
 * posted, and the host activity finishes with RESULT_OK.
 */
package cn.com.telnevan.i.fragment.login_register;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.model.RegisterAndBindModel;
import cn.com.telnevan.i.utils.RxBus;

import com.rey.material.widget.EditText;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BindUserFragment extends BaseBackFragment {

    /**
     * The platform is stored as an int code; newInstance and init must keep the same 0, 1, 2
     * mapping.
     */
    private static final String PLATFORM_KEY = "platform";
    private static final String ACCESSTOKEN_KEY = "accessToken";
    private static final String OPENID_KEY = "openid";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.edit_user)
    public EditText edit_user;
    @BindView(R.id.edit_password)
    public EditText edit_password;

    private SHARE_MEDIA platform;
    private String accessToken; // 用户授权的token
    private String openid; // 用户的openid

    private Unbinder unbinder;

    public static BindUserFragment newInstance(String accessToken, String openid, SHARE_MEDIA platform) {
        Bundle args = new Bundle();
        args.putString(ACCESSTOKEN_KEY, accessToken);
        args.putString(OPENID_KEY, openid);
        // Any platform other than the three listed is stored as -1, which no case in init matches,
        // so the platform field stays null.
        int type = -1;
        switch (platform) {
            case WEIXIN:
                type = 0;
                break;
            case QQ:
                type = 1;
                break;
            case SINA:
                type = 2;
                break;
        }
        args.putInt(PLATFORM_KEY, type);
        BindUserFragment fragment = new BindUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_user, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private RegisterAndBindModel mode;

    private void init() {
        // Reverses the mapping in newInstance; for example, 1 becomes QQ.
        switch (getArguments().getInt(PLATFORM_KEY)) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                platform = SHARE_MEDIA.QQ;
                break;
            case 2:
                platform = SHARE_MEDIA.SINA;
                break;
        }
        // The token and openid are passed unchanged to LoginUtil.bind on submit.
        accessToken = getArguments().getString(ACCESSTOKEN_KEY);
        openid = getArguments().getString(OPENID_KEY);
        initToolbarNav(toolbar, "绑定已有旧账号");
    }


    @OnClick(R.id.button_submit)
    public void onSubmit() {
        String name = edit_user.getText().toString().trim();
        String pwd = edit_password.getText().toString().trim();
        // Both fields are trimmed and must be non-empty; nothing else is checked before the
        // request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast("用户名密码必须填写!");
            return;
        }
        LoginUtil.bind(getContext(), accessToken, openid, platform, name, pwd, new LoginUtil.LoginCallback() {
            @Override
            public void loginSuccess() {
                // The login event is posted before the activity closes, so subscribers learn of
                // the login before the caller receives RESULT_OK.
                RxBus.getDefault().post(new LoginEvent(true));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void newUser() {
            }

            @Override
            public void loginFailed(String msg) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The bindings are released before super.onDestroyView runs.
        unbinder.unbind();
        super.onDestroyView();
    }
}
