/*
 * Gives a ViewPager a fixed list of fragments, with titles taken from a parallel array at the same
 * index. The page count comes from the fragment list, so the title array needs at least as many
 * entries.
 */
package cn.com.telnevan.i.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 ViewPager Fragment 适配器（配合 TabLayout）
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final List<BaseFragment> mFragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // keeps the returned instance after that.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
