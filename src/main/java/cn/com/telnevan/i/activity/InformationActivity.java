/*
 * Shows news channels as tabs. onCreate fills the channel list, gives the ViewPager an
 * InformationFragmentAdapter that reads the list back through getData, and ties the TabLayout to
 * the pager. Both addChannel calls run before the adapter is created.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.InformationFragmentAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯：每个栏目一页（InformationFragmentAdapter / InformationPageFragment）
 */
public class InformationActivity extends BaseActivity implements InformationFragmentAdapter.InformationFragmentAdapterCallback {
    /** 栏目文章列表，%s 栏目 id，%d 页码（栏目 3、4 与 InformationPageFragment.openArticle 的文章地址对应） */
    private static final String CHANNEL_URL = "http://www.school-site.example/cms/public/articles/json?columnId=%s&page=%d";
    /**
     * Returned as is by getData, so the adapter works with this same list instance.
     */
    private final List<ChannelEntity> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_viewpager);
        setTitleAndBackspace("资讯");
        addChannel("学历教育", "3");
        addChannel("职业资格", "4");
        // The shared tab layout has a txt_sd view that this screen does not use, so it is hidden.
        findViewById(R.id.txt_sd).setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new InformationFragmentAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(viewPager);
    }

    private void addChannel(String name, String columnId) {
        ChannelEntity channel = new ChannelEntity();
        channel.name = name;
        // Only %s is replaced. For column 3 the stored url ends in columnId=3&page=%d, with the
        // page placeholder left in place.
        channel.url = CHANNEL_URL.replace("%s", columnId);
        channels.add(channel);
    }

    @Override
    public List<ChannelEntity> getData() {
        return channels;
    }
}
