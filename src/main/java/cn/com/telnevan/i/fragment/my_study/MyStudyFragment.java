/*
 * Hosts the study tab's toolbar and a child container whose content follows login state: logged-in
 * users see the study center, others see the login-or-register screen. The check runs on every
 * resume, so logging in or out elsewhere swaps the child when the user returns.
 * switchContentFragment does nothing when the wanted child is already present. It loads the child
 * as root when there is nothing to replace, and otherwise starts it with the current child popped.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.base.BaseLazyMainFragment;
import cn.com.telnevan.i.login.LoginUtil;

public class MyStudyFragment extends BaseLazyMainFragment {
    private Unbinder unbinder;
    private View mView;

    private static final String TOOLBAR_TITLE = "我的课程";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    public static final String TITLE = "title";

    public static MyStudyFragment newInstance() {
        Bundle args = new Bundle();
        MyStudyFragment fragment = new MyStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyStudyFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        MyStudyFragment fragment = new MyStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_study, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Without a TITLE argument, as with the no-argument newInstance, the default title is
        // used.
        toolbar.setTitle(getArguments().getString(TITLE, TOOLBAR_TITLE));
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFragment();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadFragment() {
        // The fragment to replace is looked up by the opposite class. On first entry it is null,
        // which makes switchContentFragment load a root instead. The new instance built here is
        // used only if that class is not already present.
        if (LoginUtil.isLogin()) {
            switchContentFragment(findChildFragment(LoginOrRegisterFragment.class), StudyCenterFragment.newInstance());
        } else {
            switchContentFragment(findChildFragment(StudyCenterFragment.class), LoginOrRegisterFragment.newInstance());
        }
    }

    public void switchContentFragment(BaseFragment fragment, BaseFragment toFragment) {
        if (findChildFragment(toFragment.getClass()) == null) {
            if (fragment == null) {
                loadRootFragment(R.id.my_study_container_lower, toFragment);
            } else {
                fragment.startWithPop(toFragment);
            }
        }
    }


}
