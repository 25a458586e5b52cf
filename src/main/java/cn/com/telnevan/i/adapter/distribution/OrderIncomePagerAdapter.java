/*
 * Pages the income order list fragments, with one tab for each given title.
 */
package cn.com.telnevan.i.adapter.distribution;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.telnevan.i.fragment.my_account.distribution.DistributionIncomeOrderListFragment;

public class OrderIncomePagerAdapter extends FragmentPagerAdapter {

    private String[] mTeams;

    public OrderIncomePagerAdapter(FragmentManager fm, String[] teams) {
        super(fm);
        this.mTeams = teams;
    }

    @Override
    public int getCount() {
        // The title array decides the page count, so it must be non-null.
        return mTeams.length;
    }

    @Override
    public Fragment getItem(final int position) {
        // Positions are shifted to one-based, so the first tab creates its fragment with 1.
        return DistributionIncomeOrderListFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTeams[position];
    }
}
