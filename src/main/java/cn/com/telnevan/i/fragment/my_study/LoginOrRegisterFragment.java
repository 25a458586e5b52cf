/*
 * Shows a prompt for users who are not logged in; its login button opens LoginOrRegisterActivity.
 * onCreateView inflates and binds the layout, which attaches the button's click handler to
 * toLogin. onDestroyView releases that binding.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseFragment;

/**
 * 我的课程：未登录时的提示，点击去登录/注册
 */
public class LoginOrRegisterFragment extends BaseFragment {
    private Unbinder unbinder;

    public static LoginOrRegisterFragment newInstance() {
        return new LoginOrRegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_or_register, container, false);
        // The unbinder is kept so that onDestroyView can detach the click listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_login)
    public void toLogin() {
        // An explicit Intent, started with the host activity as its context.
        startActivity(new Intent(getActivity(), LoginOrRegisterActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice, so it must run only once for each created view.
        unbinder.unbind();
    }
}
