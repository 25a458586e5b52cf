/*
 * Shows the user's team split into three tabbed pages, one for each team level. The pager adapter
 * builds one page per title in mTeams, and the TabLayout takes its tabs from the pager, so the
 * array sets both the count and the order.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.distribution.MyDistributionTeamPagerAdapter;
import cn.com.telnevan.i.base.BaseActivity;

/**
 * 我的团队（一、二、三级团员）
 */
public class MyDistributionTeamActivity extends BaseActivity {

    /**
     * Tab titles in display order; its length also sets the page count and the offscreen limit.
     */
    private static String[] mTeams = {"一级团员", "二级团员", "三级团员"};
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_income);
        ButterKnife.bind(this);
        setTitleAndBackspace(getString(R.string.my_team));
        viewPager.setAdapter(new MyDistributionTeamPagerAdapter(getSupportFragmentManager(), mTeams));
        // With the limit equal to the page count (3 of 3), every page stays alive while swiping
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(mTeams.length);
        tab.setupWithViewPager(viewPager);
    }
}
