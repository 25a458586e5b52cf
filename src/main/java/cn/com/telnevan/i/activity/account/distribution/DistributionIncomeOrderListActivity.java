/*
 * Shows order income in three swipeable pages, one per label in mTeams, with a TabLayout kept in
 * step with the ViewPager. OrderIncomePagerAdapter receives the fragment manager and the labels
 * and supplies the pages.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.distribution.OrderIncomePagerAdapter;
import cn.com.telnevan.i.base.BaseActivity;

public class DistributionIncomeOrderListActivity extends BaseActivity{

    private static String[] mTeams = {"一级订单", "二级订单","三级订单"};
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_income);
        ButterKnife.bind(this);
        setTitleAndBackspace(getString(R.string.my_order_income));

        // Adds one empty tab per label before the pager is attached; setupWithViewPager below
        // repopulates the tabs from the adapter.
        for (int i = 0, count = mTeams.length; i < count; i++) {
            tab.addTab(tab.newTab());
        }

        viewPager.setAdapter(new OrderIncomePagerAdapter(getSupportFragmentManager(),mTeams));
        // A limit equal to the label count (3) keeps every page alive once created instead of
        // rebuilding it on each swipe.
        viewPager.setOffscreenPageLimit(mTeams.length);
        tab.setupWithViewPager(viewPager);
    }
}
