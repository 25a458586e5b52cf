/*
 * Runs the home-page news section: a vertical list of news items with a "view more" footer. The
 * adapter is wrapped in HeaderAndFooterWrapperAdapter so a LoadMoreView can sit under the items.
 * Item taps and the header "more" link go through the shared CourseBlockCallback, while the footer
 * opens the news list screen directly.
 */
package cn.com.telnevan.i.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.NewInformationListActivity;
import cn.com.telnevan.i.adapter.HomePageInformationAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.listener.OnItemClickListener;

import java.util.List;

/**
 * 首页  最新资讯
 */

public class HomePageInformationBlock implements OnItemClickListener {
    private HomePageInformationAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private HomePageCourseBlock.CourseBlockCallback mCallback;

    private TextView text_view_home_page_course;

    public LinearLayout view;

    LoadMoreView mFoot;

    public HomePageInformationBlock(LinearLayout view, int itemHeight, HomePageCourseBlock.CourseBlockCallback callBack) {
        this.view = view;
        mCallback = callBack;

        text_view_home_page_course = (TextView) view.findViewById(R.id.text_view_home_page_class);
        mAdapter = new HomePageInformationAdapter(view.getContext(), itemHeight);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_home_page_class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The RecyclerView gets the wrapper, not mAdapter, so that the footer view can be appended
        // after the news rows.
        HeaderAndFooterWrapperAdapter headerAndFooterWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mRecyclerView.setAdapter(headerAndFooterWrapperAdapter);

        mFoot = new LoadMoreView(mRecyclerView.getContext());
        mFoot.setLoadEmptyContent("查看更多");
        // The footer starts NewInformationListActivity itself from the list's context, so the host
        // callback is not involved on this path.
        mFoot.setOnClickListener(view1 -> {
            Intent intent = new Intent(mRecyclerView.getContext(), NewInformationListActivity.class);
            mRecyclerView.getContext().startActivity(intent);
        });
        headerAndFooterWrapperAdapter.setFooterView(mFoot);

    }

    /**
     * 初始化
     */
    public void init(List<InformationBean.InformationD.InformationData> list) {
        text_view_home_page_course.setText("热门资讯");
        view.findViewById(R.id.text_view_home_page_class_more).setOnClickListener(v -> mCallback.onNewsMore());

        mAdapter.setData(list);

        // The footer is put into its empty state, the one given the "查看更多" text in the
        // constructor.
        mFoot.setLoadEmpty();
    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
        mCallback.onNewsItemClick(mAdapter.getItemData(position));
    }
}
