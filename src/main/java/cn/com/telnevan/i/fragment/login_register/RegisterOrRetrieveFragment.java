/*
 * Shows one screen that either registers a new account or resets a forgotten password, chosen by
 * the integer passed to newInstance: 0 means register, and any other value means retrieve.
 * onCreateView binds the views, then initView and initEvent each read that same argument to pick
 * the toolbar title, the password hint and the click handlers. Both modes share the
 * verification-code button and the checkDataInfo validation before calling RegisterAndBindModel,
 * whose results are observed on the main thread and reported as toasts. In register mode, a
 * successful response with ErrorCode 1088 saves the token and user id, fetches register coupons
 * and shows them in a popup; any other success pops the fragment.
 */
package cn.com.telnevan.i.fragment.login_register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.RegisterBean;
import cn.com.telnevan.i.bean.RegisterCouponBean;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.fragment.my_account.RegisterRuleFragment;
import cn.com.telnevan.i.model.RegisterAndBindModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.view.CountdownButton;
import cn.com.telnevan.i.view.popup.RegisterCouponPopupView;

import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.lzy.okgo.OkGo;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;

public class RegisterOrRetrieveFragment extends BaseBackFragment {

    /**
     * Bundle key for the mode; getInt returns 0, the register mode, when the key is absent.
     */
    private static final String REGISTER_OR_RETRIEVE_KEY = "RegisterOrRetrieveType";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.edit_password)
    public EditText edit_password;

    @BindView(R.id.edit_password_confirm)
    public EditText edit_password_confirm;

    @BindView(R.id.edit_phone)
    public EditText edit_phone;

    @BindView(R.id.edit_verification_code)
    public EditText edit_verification_code;

    @BindView(R.id.text_view_call_service)
    public TextView text_view_call_service;

    @BindView(R.id.check_box_register)
    public CheckBox check_box_register;

    @BindView(R.id.button_register)
    public Button button_register;

    @BindView(R.id.button_agreement)
    public Button button_agreement;

    @BindView(R.id.btn_verification_code)
    public CountdownButton btn_verification_code;

    @BindView(R.id.layout_check_agreement)
    public LinearLayout layout_check_agreement;

    /**
     * Created in initView, which runs before initEvent, so every listener that uses it finds it
     * set.
     */
    private RegisterAndBindModel model;

    private View mView;

    /**
     * The mode travels in the arguments Bundle, which Android restores when it re-creates the
     * fragment; newInstance(0) opens registration and newInstance(1) opens retrieval.
     */
    public static RegisterOrRetrieveFragment newInstance(int registerOrRetrieveType) {
        Bundle args = new Bundle();
        args.putInt(REGISTER_OR_RETRIEVE_KEY, registerOrRetrieveType);
        RegisterOrRetrieveFragment fragment = new RegisterOrRetrieveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before initView and initEvent, because both touch the bound view
        // fields.
        ButterKnife.bind(this, mView);
        initView();
        initEvent();
        return mView;
    }

    private void initView() {
        model = new RegisterAndBindModel();
        // Exactly 0 selects registration; 1, 2 or any other value selects password retrieval.
        if (getArguments().getInt(REGISTER_OR_RETRIEVE_KEY) == 0) {
            initRegisterView();
        } else {
            initRetrieveView();
        }
        edit_phone.requestFocus();
        edit_phone.setSelection(0);
        //非 edu 版本不显示注册协议
        if (!FlavorUtils.isEdu()) {
            layout_check_agreement.setVisibility(View.GONE);
        }
    }

    private void initRetrieveView() {
        initToolbarNav(toolbar, getString(R.string.retrieve));
        layout_check_agreement.setVisibility(View.GONE);
        edit_password.setHint(getString(R.string.str_login_new_pwd_hint));
    }

    private void initRegisterView() {
        initToolbarNav(toolbar, getString(R.string.register));
        layout_check_agreement.setVisibility(View.VISIBLE);
        edit_password.setHint(getString(R.string.str_login_pwd_hint));
    }

    private void initEvent() {
        // Same test as in initView, so the handlers always match the layout that was set up.
        if (getArguments().getInt(REGISTER_OR_RETRIEVE_KEY) == 0) initRegisterEvent();
        else initRetrieveEvent();
        //呼叫客服
        text_view_call_service.setOnClickListener(v -> BaseApplication.getInstance().callService(getActivity()));
        //发送验证码
        btn_verification_code.setOnClickListener(v -> {
            // The phone is checked before any request; the same trimmed text is what gets sent.
            if (AppUtils.isPhoneLegal(edit_phone.getText().toString().trim())) {
                // The boolean is true in register mode and false in retrieve mode, so the code
                // request matches the flow it will be used in.
                model.sendMessage(edit_phone.getText().toString().trim(), getArguments().getInt(REGISTER_OR_RETRIEVE_KEY) == 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (!response.Success) {
                                showToast(response.Msg);
                            } else {
                                // The bound fields can be null once unbind has cleared them, so a
                                // late response must not start the countdown on a cleared view.
                                if (btn_verification_code != null) {
                                    showToast("验证码发送成功");
                                    // The countdown starts only after the server reports success,
                                    // not on the click itself.
                                    btn_verification_code.start();
                                }
                            }
                            closeLoading();
                        }, throwable -> {
                            throwable.printStackTrace();
                            showToast("发送失败");
                        });
            } else {
                showToast("请检查手机号是否输入正确!");
            }
        });
    }

    private void initRetrieveEvent() {
        button_register.setOnClickListener(v -> {
            if (checkDataInfo()) {
                model.findPassword(edit_phone.getText().toString().trim(),
                        edit_password.getText().toString().trim(),
                        edit_password_confirm.getText().toString().trim(),
                        edit_verification_code.getText().toString().trim())
                        .doOnSubscribe(() -> showLoading())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            closeLoading();
                            if (!response.Success) {
                                showToast(response.Msg);
                            } else {
                                showToast("密码重置成功");
                                // Success returns to the previous screen; on failure the user
                                // stays here with the entered data intact.
                                pop();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            showToast("密码重置失败");
                            closeLoading();
                        });
            }
        });
    }

    private void initRegisterEvent() {
        // The register button is enabled only while the agreement box is checked, and disabled
        // again when it is unchecked.
        check_box_register.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                button_register.setEnabled(true);
            } else {
                button_register.setEnabled(false);
            }
        });

        button_register.setOnClickListener(v -> {
            if (checkDataInfo()) {
                // The phone is captured in a final local so the response callback can store it
                // later.
                final String phone = edit_phone.getText().toString().trim();
                model.register(edit_phone.getText().toString().trim(),
                        edit_password.getText().toString().trim(),
                        edit_verification_code.getText().toString().trim())
                        .doOnSubscribe(() -> showLoading())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            closeLoading();
                            if (!response.Success) {
                                showToast(response.Msg);
                            } else {
                                showToast("注册成功");
                                // A success carrying ErrorCode 1088 takes the coupon path and
                                // keeps this fragment open; any other success code just pops.
                                if (response.ErrorCode == 1088) {
                                    BaseApplication.getInstance().phone=phone;
                                    getRegisterCoupon(response.Data);
                                } else {
                                    pop();
                                }
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            showToast("注册失败");
                            closeLoading();
                        });
            }
        });

        // Opens the rules page on top of this fragment, leaving the entered form data in place.
        button_agreement.setOnClickListener(v -> start(RegisterRuleFragment.newInstance()));
    }

    private void getRegisterCoupon(RegisterBean registerBean) {
        // Token and id are saved before the coupon request, so they persist even when that request
        // fails.
        EduSharedPreferences.saveToken(registerBean.UserToken);
        EduSharedPreferences.saveUserId(registerBean.Id);
        OkGo.get("https://api.learning-portal.example/Coupon/Coupon/GetRegisterCoupon")
                .params("userToken", registerBean.UserToken)
                .params("userId", registerBean.Id)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Reads the "Data" field as an array of RegisterCouponBean; a null or
                        // empty list shows no popup and leaves the fragment as it is.
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String dataStr = jsonObject.getString("Data");
                        List<RegisterCouponBean> couponList = JSONObject.parseArray(dataStr, RegisterCouponBean.class);
                        if (couponList != null && couponList.size()>0) {
                            showPopup(couponList);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Defers error handling to JsonCallback; no popup is shown and the
                        // fragment is not popped.
                        super.onError(call, response, e);
                    }
                });
    }

    private void showPopup(List<RegisterCouponBean> couponList) {
        // Whatever coupon list arrives is handed as is to the custom popup view.
        RegisterCouponPopupView registerCouponPopupView = new RegisterCouponPopupView(getContext(), couponList);
        new XPopup.Builder(getContext())
                .isClickThrough(true)
                .isViewMode(true)
                .isRequestFocus(false)
                .dismissOnTouchOutside(true)
                .autoOpenSoftInput(false)//弹框弹出时不自动打开输入法
                .maxWidth((int) (XPopupUtils.getAppWidth(getContext()) * 0.95f))
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Dismissing the popup finishes the host activity and posts
                        // MainPageTabChangeEvent(1) so RxBus subscribers can switch tabs.
                        getActivity().finish();
                        RxBus.getDefault().post(new MainPageTabChangeEvent(1));
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // Returning false does not consume the back press, leaving it to the
                        // popup's default handling.
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {
                    }
                })
                .asCustom(registerCouponPopupView)
                .show();
    }

    /**
     * 验证注册和找回密码数据是否正确
     */
    private boolean checkDataInfo() {
        // Checks run in a fixed order and the first failure shows its own toast and returns false,
        // so only one message appears per click.
        if (!AppUtils.isPhoneLegal(edit_phone.getText().toString().trim())) {
            showToast("请检查手机号是否输入正确!");
            return false;
        }

        if (TextUtils.isEmpty(edit_verification_code.getText().toString().trim())) {
            showToast("请输入验证码");
            return false;
        }

        // Length is measured after trimming, so "  ab12  " trims to 4 characters and is rejected,
        // while "abcde" passes.
        if (TextUtils.isEmpty(edit_password.getText().toString().trim()) || edit_password.getText().toString().trim().length() < 5) {
            showToast("请输入密码并且位数不得少于5");
            return false;
        }

        if (TextUtils.isEmpty(edit_password_confirm.getText().toString().trim()) || edit_password_confirm.getText().toString().trim().length() < 5) {
            showToast("请输入确认密码且位数不得少于5");
            return false;
        }

        // The confirmation must match in both modes, even though only the first password is sent
        // to register.
        if (!edit_password_confirm.getText().toString().trim().equals(edit_password.getText().toString().trim())) {
            showToast("两次密码输入不一致");
            return false;
        }

        return true;
    }
}
