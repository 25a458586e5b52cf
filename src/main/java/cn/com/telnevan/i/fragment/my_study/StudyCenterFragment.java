/*
 * Shows the study centre for logged-in users as two swipeable tabs, in-progress courses and live
 * courses, each a child fragment. A separate link opens the finished-courses page. onCreateView
 * binds the views, builds the pager adapter and then links the tabs to it; onDestroyView releases
 * the binding.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.base.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心（已登录）：在学课程、直播课程两页，"已学课程"另开页面
 */
public class StudyCenterFragment extends BaseFragment {
    @BindView(R.id.tablayout)
    public TabLayout tablayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    private Unbinder unbinder;

    public static StudyCenterFragment newInstance() {
        return new StudyCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_center, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Titles and fragments are paired by index, so both must keep the same order and length:
        // index 0 is ClassListFragment and index 1 is LiveListFragment.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ClassListFragment.newInstance());
        fragments.add(LiveListFragment.newInstance());
        // The child fragment manager is used because these pages live inside this fragment.
        viewpager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), new String[]{"在学课程", "直播课程"}, fragments));
        // Called after setAdapter so that the tabs are built from the adapter's pages.
        tablayout.setupWithViewPager(viewpager);
        return view;
    }

    @OnClick(R.id.tv_learn)
    public void toFinishClass() {
        start(FinishClassFragment.newInstance());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
