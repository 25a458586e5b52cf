/*
 * Login screen offering three ways to sign in: phone number with an SMS code, username and
 * password, and third-party OAuth through WeChat, QQ or Weibo. Clicks are routed by onClick to
 * doPhoneLogin, doLogin or onClickAuth, and each hands its credentials to LoginUtil. On success
 * the code posts a LoginEvent on RxBus, sets RESULT_OK and finishes the host activity. Third-party
 * login runs in a fixed order: the OAuth step stores accessToken, the platform-info step fills
 * openid, and only then does doQuickLogin run; an unknown account leads to showBindDialog. Typing
 * a username queries saved users from the local database and shows matches in a dropdown, and
 * every Rx subscription is collected in compositeSubscription and released in onDestroyView.
 */
package cn.com.telnevan.i.fragment.login_register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.bean.products.User;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.gen.UserDao;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.login.LoginUtil;
import cn.com.telnevan.i.okhttp.JsonConvert;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.MD5Utils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.RxJavaHelper;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.CountdownButton;
import cn.com.telnevan.i.view.MenuTextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 登录
 */
public class LoginFragment extends BaseBackFragment implements View.OnClickListener, TextWatcher {

    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so initView
     * must run only after inflation.
     */
    private View mView;
    private TabLayout tabLayout;
    private EditText edit_username;
    private EditText edit_password;
    /**
     * Platform checkbox used as the show/hide password toggle, distinct from the material CheckBox
     * type used for the save-credentials option below.
     */
    private android.widget.CheckBox show_password;
    private CheckBox is_save_username_password;
    //手机登录 Start-----
    private View account_phone_layout;
    /**
     * Password form container; onClick reads its visibility to choose between password login and
     * phone login, so whoever toggles it also decides the login mode.
     */
    private View account_layout;
    private EditText edit_login_phone;
    private EditText edit_verification_code;
    /**
     * Countdown button for the SMS code: started only after the server confirms the code was sent,
     * and reset on request error and in onDestroyView.
     */
    private CountdownButton btn_verification_code;
    //手机登录 End-----
    private String[] tabs = {"快捷登录", "账号密码登录"};
    //正在登陆的第三方拿到的key
    private String accessToken, openid;
    /**
     * Username suggestion popup helper, created once in initView; onTextChanged dismisses it on
     * every edit before possibly showing a new list.
     */
    private LoginUserNameListView listView;

    public LoginFragment() {
    }

    /**
     * Factory with an empty arguments bundle; the fragment reads no arguments.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_login, container, false);
        initView();
        return mView;
    }

    /**
     * Builds the whole screen: toolbar with a register action, third-party and login buttons,
     * password toggle, username suggestions and the login-mode tabs, whose set depends on the
     * build flavor.
     */
    private void initView() {
        Toolbar mToolbar = mView.findViewById(R.id.toolbar);
        mToolbar.setTitle("登录");
        mToolbar.inflateMenu(R.menu.menu_item);
        // The toolbar menu item's action view is a MenuTextView; clicking it opens
        // RegisterOrRetrieveFragment with mode 0, while the retrieve link below opens the same
        // fragment with mode 1.
        MenuTextView icon_submit = (MenuTextView) mToolbar.getMenu().findItem(R.id.menu_item).getActionView();
        icon_submit.setMenuTextView(getString(R.string.register), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                start(RegisterOrRetrieveFragment.newInstance(0));
            }
        });
        initToolbarNav(mToolbar);
        mView.findViewById(R.id.btn_weixin).setOnClickListener(this);
        mView.findViewById(R.id.btn_qq).setOnClickListener(this);
        mView.findViewById(R.id.btn_weibo).setOnClickListener(this);
        mView.findViewById(R.id.btn_login).setOnClickListener(this);
        edit_login_phone = mView.findViewById(R.id.edit_login_phone);
        edit_verification_code = mView.findViewById(R.id.edit_verification_code);
        btn_verification_code = mView.findViewById(R.id.btn_verification_code);
        account_phone_layout = mView.findViewById(R.id.account_phone_layout);
        account_layout = mView.findViewById(R.id.account_layout);
        tabLayout = mView.findViewById(R.id.tab);
        edit_username = mView.findViewById(R.id.edit_username);
        edit_password = mView.findViewById(R.id.edit_password);
        show_password = mView.findViewById(R.id.check_show_password);
        is_save_username_password = mView.findViewById(R.id.check_box_save_username_password);
        mView.findViewById(R.id.text_retrieve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(RegisterOrRetrieveFragment.newInstance(1));
            }
        });
        btn_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证码
                getVerificationCode();
            }
        });

        // Bounds are set explicitly because setCompoundDrawables draws nothing for a drawable
        // without bounds; 30dp square sizes the eye icon at the end of the checkbox.
        Drawable drawable = getResources().getDrawable(R.drawable.selector_password);
        drawable.setBounds(0, 0, DensityUtils.dp2px(30), DensityUtils.dp2px(30));
        show_password.setCompoundDrawables(null, null, drawable, null);
        show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor, so both branches put it back at the
                // end of the current text with setSelection.
                if (isChecked) {
                    edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edit_password.setSelection(edit_password.getText().length());
                } else {
                    edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edit_password.setSelection(edit_password.getText().length());
                }
            }
        });
        edit_username.addTextChangedListener(this);
        // The tag is a one-shot flag read by onTextChanged: false means the next change came from
        // typing, true means it came from picking a suggestion. It must be a non-null Boolean
        // before the first change, because onTextChanged casts it to boolean.
        edit_username.setTag(false);
        listView = new LoginUserNameListView();
        //非成教学院才有快捷登录
        if (!FlavorUtils.isCei()) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        }
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        // The JXUT flavor keeps both tabs but hides the layout_quick section.
        if (FlavorUtils.isJXUT()) {
            //隐藏快速登录
            mView.findViewById(R.id.layout_quick).setVisibility(View.GONE);
        }

        // Forces the password form visible, since with a single tab no selection change ever
        // happens to switch layouts.
        if (FlavorUtils.isCei()) {
        	//成教学院只有账号密码登录
            account_layout.setVisibility(View.VISIBLE);
            account_phone_layout.setVisibility(View.GONE);
        }
        // Compares tab text with tabs[1] instead of tab position, because the account tab is at
        // position 0 or 1 depending on whether the quick tab was added.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabs[1].equals(tab.getText())) {
                    account_layout.setVisibility(View.VISIBLE);
                    account_phone_layout.setVisibility(View.GONE);
                } else {
                    account_phone_layout.setVisibility(View.VISIBLE);
                    account_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Second stage of third-party login, passed to getPlatformInfo by onClickAuth. It resolves
     * openid from whichever key the platform filled, then runs doQuickLogin with the accessToken
     * stored by the first stage.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Fallback order: "openid", then "id", then "id" inside the JSON string under
            // "result", then "open_id"; the first non-empty value wins. Example: a map holding
            // only result={"id":"42"} gives openid "42" and never reads "open_id".
            openid = data.get("openid");
            if (TextUtils.isEmpty(openid)) {
                openid = data.get("id");
                if (TextUtils.isEmpty(openid)) {
                    String json = data.get("result");
                    if (!TextUtils.isEmpty(json)) {
                        openid = JSON.parseObject(json).getString("id");
                    }
                }
                if (TextUtils.isEmpty(openid)) {
                    openid = data.get("open_id");
                }
            }
            doQuickLogin(platform);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Only this second stage shows a toast on error; a failure in the OAuth stage in
            // onClickAuth is only logged.
            Toast.makeText(getActivity(), "一键登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * First stage of third-party login: maps the clicked button to a platform and starts OAuth
     * verification. Any other view id leaves platform null, but onClick calls this only for the
     * three platform buttons.
     */
    public void onClickAuth(View view) {
        SHARE_MEDIA platform = null;
        if (view.getId() == R.id.btn_weibo) {
            platform = SHARE_MEDIA.SINA;
        } else if (view.getId() == R.id.btn_qq) {
            platform = SHARE_MEDIA.QQ;
        } else if (view.getId() == R.id.btn_weixin) {
            platform = SHARE_MEDIA.WEIXIN;
        }
        // The anonymous listener can capture only final locals, so the reassigned platform is
        // copied here for the getPlatformInfo call.
        final SHARE_MEDIA finalPlatform = platform;
        BaseApplication.getInstance().getUmShareAPI().doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // Platforms spell the token key differently, so "access_token" is tried first and
                // "accesstoken" second. The value is kept in the field for doQuickLogin and the
                // bind flow.
                accessToken = map.get("access_token");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = map.get("accesstoken");
                }
                BaseApplication.getInstance().getUmShareAPI().getPlatformInfo(getActivity(), finalPlatform, umAuthListener);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("test", "error:" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the buttons registered in initView: the three platform buttons start OAuth,
        // and the login button picks a mode.
        if (v.getId() == R.id.btn_weibo || v.getId() == R.id.btn_qq || v.getId() == R.id.btn_weixin) {
            onClickAuth(v);
        } else if (v.getId() == R.id.btn_login) {
            // The login mode follows whichever form is visible, which the tab listener or the Cei
            // branch in initView has set.
            if (account_layout.getVisibility() == View.VISIBLE) {
                doLogin();
            } else {
                doPhoneLogin();
            }
        }
    }

    /**
     * Sends the trimmed phone and code to LoginUtil.phoneLogin with a loading dialog shown; no
     * local format check is made here, unlike getVerificationCode. A newUser result is ignored in
     * this mode.
     */
    private void doPhoneLogin() {
        DialogUtils.showLoadingDialog(getActivity());
        String phone = edit_login_phone.getText().toString().trim();
        String code = edit_verification_code.getText().toString().trim();
        LoginUtil.phoneLogin(phone, code, new LoginUtil.LoginCallback() {
            @Override
            public void loginSuccess() {
                RxBus.getDefault().post(new LoginEvent(true));
                showToast("登录成功!");
                DialogUtils.disMissLoadingDialog();
                // Guards against the fragment being detached by the time the asynchronous result
                // arrives, which would make getActivity() null.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void newUser() {

            }

            @Override
            public void loginFailed(String msg) {
                // getActivity() may be null once detached; the catch absorbs the resulting
                // exception so the failure callback cannot crash the app.
                try {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    ToastUtils.showToast(msg);
                    DialogUtils.disMissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Same flow as phone login but passes the save checkbox state to LoginUtil.login. Saved users
     * with a password are what loadUserNameList later offers as suggestions.
     */
    private void doLogin() {
        DialogUtils.showLoadingDialog(getActivity());
        String userName = edit_username.getText().toString().trim();
        String pwd = edit_password.getText().toString().trim();
        LoginUtil.login(userName, pwd, is_save_username_password.isChecked(), new LoginUtil.LoginCallback() {
            @Override
            public void loginSuccess() {
                RxBus.getDefault().post(new LoginEvent(true));
                showToast("登录成功!");
                DialogUtils.disMissLoadingDialog();
                if (getActivity() != null) {
                	openZK();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void newUser() {

            }

            @Override
            public void loginFailed(String msg) {
                try {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    ToastUtils.showToast(msg);
                    DialogUtils.disMissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    private void openZK(){
        }

    /**
     * Picks the token endpoint for the platform (url stays empty for any other platform) and posts
     * the openid and accessToken fields. Both are filled only by the two OAuth stages, so this
     * must run after them. A newUser answer means the third-party identity has no linked account
     * yet.
     */
    private void doQuickLogin(final SHARE_MEDIA platform) {
        DialogUtils.showLoadingDialog(getActivity());
        String url = "";
        if (platform == SHARE_MEDIA.WEIXIN) {
            url = "https://api.learning-portal.example/cas/client/weixin/get_tgt";
        } else if (platform == SHARE_MEDIA.QQ) {
            url = "https://api.learning-portal.example/cas/client/qq/get_tgt";
        } else if (platform == SHARE_MEDIA.SINA) {
            url = "https://api.learning-portal.example/cas/client/weibo/get_tgt";
        }
        LoginUtil.quickLogin(url, openid, accessToken, new LoginUtil.LoginCallback() {
            @Override
            public void loginSuccess() {
                RxBus.getDefault().post(new LoginEvent(true));
                ToastUtils.showToastInUIQueue("登录成功!");
                DialogUtils.disMissLoadingDialog();
                openZK();
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void newUser() {
                showBindDialog(platform);
            }

            @Override
            public void loginFailed(String msg) {
                // Unlike the other login flows, failure here is skipped entirely when detached, so
                // the dialog is dismissed only while attached.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    ToastUtils.showToastInUIQueue(msg);
                    DialogUtils.disMissLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social SDK delivers some OAuth results through the activity result, so it is
        // forwarded here for the listeners in onClickAuth to receive them.
        BaseApplication.getInstance().getUmShareAPI().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示绑定账号
     */
    private void showBindDialog(final SHARE_MEDIA platform) {
        // isRunning comes from the base fragment; the dialog opens only while the fragment is
        // running. Choice 1 creates a new account by binding with empty username and password,
        // then opens BindPhoneFragment. Its onSubmit reloads user info and finishes with
        // RESULT_OK. Any other choice opens BindUserFragment to link an existing account using the
        // same token, openid and platform.
        if (isRunning) {
            String[] items = {"绑定已有旧账号>>", "快速创建新账号>>"};
            DialogUtils.disMissLoadingDialog();
            DialogUtils.showLoginAndroidRadioDialog(getContext(),
                    "您正在使用第三方登录", "取消", items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == 1) {//快速创建
                                LoginUtil.bind(getContext(), accessToken, openid, platform, "", "", new LoginUtil.LoginCallback() {
                                    @Override
                                    public void loginSuccess() {
                                        BindPhoneFragment fragment = BindPhoneFragment.newInstance("快速创建新账号");
                                        start(fragment);
                                        fragment.setCallback(new BindPhoneFragment.BindPhoneFragmentCallback() {
                                            @Override
                                            public void onSubmit() {//新创建的完成
                                                LoginUtil.getUserInfo(new LoginUtil.LoginCallback() {
                                                    @Override
                                                    public void loginSuccess() {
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
                                                }, "");
                                            }

                                            @Override
                                            public void onBack() {
                                                // Backing out of the phone-binding screen returns
                                                // here without logging in.
                                                pop();
                                            }
                                        });
                                    }

                                    @Override
                                    public void newUser() {

                                    }

                                    @Override
                                    public void loginFailed(String msg) {

                                    }
                                });
                            } else
                                start(BindUserFragment.newInstance(accessToken, openid, platform));
                        }
                    });
        }

    }

    @Override
    public void onDestroyView() {
        // Teardown: dismisses any loading dialog still showing, cancels pending network and
        // database subscriptions, detaches the text watcher and resets the countdown so no
        // callback touches views that are gone.
        DialogUtils.disMissLoadingDialog();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            // Nulled because an unsubscribed CompositeSubscription immediately unsubscribes
            // anything added later; the lazy creation in onTextChanged and getVerificationCode
            // then builds a fresh one.
            compositeSubscription = null;
        }
        if (edit_username != null)
            edit_username.removeTextChangedListener(this);
        if (btn_verification_code != null)
            btn_verification_code.restTime();
        super.onDestroyView();
    }

    /**
     * Holds at most one popup at a time: showList dismisses the previous one, and the dismiss
     * listener clears the field.
     */
    class LoginUserNameListView {
        PopupWindow popupWindow;

        /**
         * 显示匹配成功的列表
         */
        public void showList(View view, final List<User> data) {
            dismissPop();
            RecyclerView rc = new RecyclerView(getContext());
            CommonAdapter<User> adapter = new CommonAdapter<User>(getContext(),
                    R.layout.layout_text_item) {
                @Override
                protected void convert(BaseViewHolder holder, User user, final int position) {
                    holder.setText(R.id.text_view_item, user.getUserName());
                }
            };
            adapter.setData(data);
            rc.setAdapter(adapter);
            rc.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                    // The tag is set before setText so the resulting onTextChanged call only
                    // clears the flag instead of querying again; the stored password is filled in
                    // along with the name.
                    edit_username.setTag(true);
                    edit_username.setText(data.get(position).getUserName());
                    edit_username.setSelection(data.get(position).getUserName().length());
                    edit_password.setText(data.get(position).getPassWord());
                }
            });
            // One row is the item height plus 1dp. The popup shows up to 10 rows and scrolls
            // beyond that, and matches the anchor's width. Example: a 40px item with 1dp = 3px
            // gives 43px rows, so 3 matches are 129px tall and 15 matches are capped at 430px.
            int height = (int) getResources().getDimension(R.dimen.text_item_layout_height) + DensityUtils.dp2px(1);
            popupWindow = new PopupWindow(rc, (view.getWidth()), data.size() > 10 ? (height * 10) : (data.size() * height), true);
            popupWindow.setTouchable(true);
            // Overrides the constructor's focusable=true before showing, so focus and the keyboard
            // stay on the username field and typing can continue while the list is open.
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the field on every dismissal, including outside touches, so
                    // dismissPop never acts on a popup that is already closed.
                    popupWindow = null;

                }
            });
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.showAsDropDown(view, 0, 0);
        }

        private void dismissPop() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    private CompositeSubscription compositeSubscription;

    /**
     * Builds a source that queries the local user table for names starting with the typed text and
     * having a stored password. Example: "stu" becomes LIKE "stu%" and matches "student01". Empty
     * input emits nothing, so no popup appears. It emits a single list per subscription.
     */
    private Observable.OnSubscribe<List<User>> loadUserNameList(final String userName) {
        return new Observable.OnSubscribe<List<User>>() {
            @Override
            public void call(Subscriber<? super List<User>> subscriber) {
                if (!TextUtils.isEmpty(userName)) {
                    QueryBuilder<User> qb = BaseApplication.getInstance().getDaoSession().getUserDao().queryBuilder();
                    qb.where(UserDao.Properties.UserName.like(userName + "%"), UserDao.Properties.PassWord.isNotNull());
                    subscriber.onNext(qb.list());
                }
            }
        };
    }
    
    /**
     * Requests an SMS code. The signature is the MD5 of the current millisecond time, a fixed salt
     * and the phone, and time is sent alongside it. An illegal phone only shows a toast and sends
     * nothing.
     */
    public void getVerificationCode() {
        String phone = edit_login_phone.getText().toString().trim();
        String time = System.currentTimeMillis() + "";
        String code = MD5Utils.encodeMD5String(time + "SMS_SIGN_SALT_PLACEHOLDER" + phone);
        if (!AppUtils.isPhoneLegal(phone)) {
            showToast("请检查手机号是否输入正确!");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("time", time);
            params.put("code", code);
            params.put("type", "1");
            JSONObject jsonObject = new JSONObject(params);
            PostRequest postRequest = OkGo.post("https://api.learning-portal.example/BaseUser/Login/GetValidityCode2").upJson(jsonObject.toString());
            // The response is converted to BaseResponse and observed on the main thread, because
            // the result callbacks show toasts and start or reset the countdown button.
            Observable<BaseResponse> observable = postRequest.getCall(new JsonConvert<BaseResponse>() {
            }, RxAdapter.<BaseResponse>create());
            DialogUtils.showLoadingDialog(getContext());
            Subscription codeSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                        	DialogUtils.disMissLoadingDialog();
                            // A failed response shows the server's Msg, or a built-in message when
                            // Msg is empty. The countdown starts only on success and only if the
                            // button still exists.
                            if (!response.Success) {
                                if (TextUtils.isEmpty(response.Msg))
                                    showToast(getString(R.string.error_get_phone_code_late));
                                else
                                    showToast(response.Msg);
                            } else {
                                if (btn_verification_code != null) {
                                    btn_verification_code.start();
                                    showToast("验证码发送成功");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast("发送失败");
                            DialogUtils.disMissLoadingDialog();
                            if (btn_verification_code != null) {
                                btn_verification_code.restTime();
                            }
                        }
                    });
            // Created lazily because onDestroyView nulls it; the subscription is kept so it can be
            // cancelled when the view is destroyed.
            if (compositeSubscription == null)
                compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(codeSubscription);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * On each edit of the username: close any open suggestion list, skip while hidden, skip once
     * after a suggestion was picked, and otherwise query saved users and show non-empty results
     * under the field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listView.dismissPop();
        if (isHidden()) {
            return;
        }
        // Consumes the one-shot flag set by a suggestion click, so only the setText from that
        // click is ignored.
        if (((boolean) edit_username.getTag())) {
            edit_username.setTag(false);
            return;
        }
        Subscription subscription = Observable.create(loadUserNameList(s.toString()))
                .compose(RxJavaHelper.<List<User>>io_main())
                .subscribe(new RxJavaHelper<List<User>>() {
                    @Override
                    public void _onNext(List<User> users) {
                        if (users != null && !users.isEmpty()) {
                            listView.showList(edit_username, users);
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {

                    }
                });
        if (compositeSubscription == null)
            compositeSubscription = new CompositeSubscription();
        // Each typed change adds a subscription here, and all of them are cancelled together in
        // onDestroyView.
        compositeSubscription.add(subscription);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
