/*
 * Lets a user bind a phone number in two steps: request a verification code for the number, then
 * submit the number and the code. Both steps check the number with AppUtils.isPhoneLegal before
 * any network call. Requests go through RegisterAndBindModel, and replies are handled on the main
 * thread. The toolbar title comes from the arguments, and success and back navigation are reported
 * through an optional callback.
 */
package cn.com.telnevan.i.fragment.login_register;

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
import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.listener.OnBackListener;
import cn.com.telnevan.i.model.RegisterAndBindModel;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.view.CountdownButton;

import com.rey.material.widget.EditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class BindPhoneFragment extends BaseBackFragment {

    /**
     * Argument key for the toolbar title passed to newInstance.
     */
    private static final String TITLE_KEY = "title";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.edit_bind_phone)
    public EditText edit_bind_phone;
    @BindView(R.id.edit_verification_code)
    public EditText edit_verification_code;
    @BindView(R.id.btn_verification_code)
    public CountdownButton btn_verification_code;


    private RegisterAndBindModel mMode;
    private Unbinder unbinder;
    private BindPhoneFragmentCallback mCallback;

    public static BindPhoneFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bind_phone, container, false);
        // Views are bound before init so the toolbar exists when its navigation is set up; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }


    private void init() {
        mMode = new RegisterAndBindModel();
        initToolbarNav(toolbar, getArguments().getString(TITLE_KEY));
        // Back navigation is passed to the host only when a callback has been set.
        setBackCallback(new OnBackListener() {
            @Override
            public void onBackListener() {
                if (mCallback != null)
                    mCallback.onBack();
            }
        });
    }

    @OnClick(R.id.button_submit)
    public void onSubmit() {
        String phone = edit_bind_phone.getText().toString().trim();
        String phoneCaptcha = edit_verification_code.getText().toString().trim();
        // Checks run in order: phone format first, then a non-empty code; only input that passes
        // both reaches the model.
        if (!AppUtils.isPhoneLegal(phone)) {
            showToast("请检查手机号是否输入正确!");
        } else if (TextUtils.isEmpty(phoneCaptcha)) {
            showToast("请输入验证码");
        } else {
            // Loading is shown when the request is subscribed, and replies are observed on the
            // main thread because they update views and show toasts.
            mMode.bindPhone(phone, phoneCaptcha)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoading();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            // A reply with Success false shows the server's Msg; only a successful
                            // reply notifies the host. Loading is closed in both cases.
                            if (!response.Success) {
                                showToast(response.Msg);
                            } else {
                                if (mCallback != null)
                                    mCallback.onSubmit();
                            }
                            closeLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures also close loading before the failure toast.
                            throwable.printStackTrace();
                            closeLoading();
                            showToast("绑定失败");
                        }
                    });
        }
    }

    @OnClick(R.id.btn_verification_code)
    public void onGetMessage() {
        if (!AppUtils.isPhoneLegal(edit_bind_phone.getText().toString().trim())) {
            showToast("请检查手机号是否输入正确!");
        } else {
            // The number is read from the field again here; no loading indicator is opened for
            // this request.
            mMode.sendMessage(edit_bind_phone.getText().toString().trim(), true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            if (!response.Success) {
                                showToast(response.Msg);
                            } else {
                                // unbind sets this field to null, so a reply that arrives after
                                // the view is gone skips the toast and the countdown.
                                if (btn_verification_code != null) {
                                    showToast("验证码发送成功");
                                    // The countdown starts only after the server confirms that the
                                    // code was sent.
                                    btn_verification_code.start();
                                }
                            }
                            closeLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast("发送失败");
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners.
        unbinder.unbind();
    }

    public void setCallback(BindPhoneFragmentCallback callback) {
        mCallback = callback;
    }

    /**
     * onBack serves the toolbar back action; onSubmit follows a successful bind.
     */
    public interface BindPhoneFragmentCallback {
        void onBack();

        void onSubmit();
    }

}
