/*
 * Shows a paged list of information articles with pull-to-refresh, a retry button on the status
 * layout and scroll-triggered loading of more pages. Tapping an item opens WebViewActivity with
 * the item's FileName as "url" and Title as "title". refreshData resets to page 1, empties the
 * adapter, puts the footer in its end state and calls getData. loadMore moves to the next page
 * only when the footer's load type allows it. The shared page field ties these together: getData
 * requests it, onSuccess reads it to choose replace or append, and onFail rolls it back.
 */
package cn.com.telnevan.i.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.HomePageInformationAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.model.InformationArticleModel;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import java.util.List;

import okhttp3.Response;

/**
 * 全部资讯
 */
public class NewInformationListActivity extends BaseActivity implements LoadMoreDataListener {

    private static final String TOOLBAR_TITLE = "全部资讯";

    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_status_layout_content_view)
    public SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;

    /**
     * One-based page number. refreshData sets it to 1, loadMore increments it before requesting,
     * and onFail decrements it again.
     */
    private int page = 1;
    /**
     * Items requested per page, passed unchanged to the model on every request.
     */
    private int pageSize = 20;
    private HomePageInformationAdapter mAdapter;
    private HeaderAndFooterWrapperAdapter mWrapperAdapter;
    private LoadMoreView mFoot;
    private Unbinder unbinder;
    /**
     * 普通资讯
     */
    InformationArticleModel informationArticleModel = new InformationArticleModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_list);
        // Binding must come before initView, which dereferences all three @BindView fields; the
        // Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitleAndBackspace(TOOLBAR_TITLE);
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        multi_status_layout.setEmptyContent("没有订单信息");
        //下拉刷新
        mSwipeLayout.setColorSchemeResources(R.color.primary);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The spinner is hidden as soon as refreshData returns, not when the response
                // arrives; the new data shows up later through the LoadDataListener.
                mSwipeLayout.setRefreshing(false);
            }
        });
        //加载更多
        mRecyclerView.setLinearLayoutManager(false);
        mRecyclerView.setLoadMoreListener(this);
        mAdapter = new HomePageInformationAdapter(this, 0);
        // The item adapter is wrapped so the LoadMoreView can be appended as a footer. The
        // recycler view gets the wrapper, while data calls such as clear, setData and addAll go to
        // mAdapter.
        mWrapperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(this);
        mFoot.setLoadEmptyContent("没有资讯");
        // The footer starts in the end state. On a page-1 success it is switched to load-more only
        // when getLoadType returns 1.
        mFoot.setLoadEnd();
        mWrapperAdapter.setFooterView(mFoot);
        mRecyclerView.setAdapter(mWrapperAdapter);
        //item点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // The cast assumes every row in mAdapter holds an InformationData.
                InformationBean.InformationD.InformationData informationData = (InformationBean.InformationD.InformationData) mAdapter.getItemData(position);
                Intent intent = new Intent(NewInformationListActivity.this, WebViewActivity.class);
                intent.putExtra("url", informationData.FileName);
                intent.putExtra("title", informationData.Title);
                startActivity(intent);
            }
        });
        //请求资讯
        refreshData();
    }

    private void refreshData() {
        page = 1;
        // Clearing before the request leaves the list empty while page 1 loads, and it stays empty
        // if that request fails.
        mAdapter.clear();
        mFoot.setLoadEnd();
        getData();
    }

    @Override
    public void loadMore() {
        // Scrolling to the end fetches the next page only when the footer's load type is 0; any
        // other load type ignores the scroll.
        if (mFoot.getLoadType() == 0) {
            page++;
            getData();
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        // The news id comes from shared preferences on each call, together with the current page
        // and pageSize.
        informationArticleModel.getInformationList(EduSharedPreferences.getNewsId(), page, pageSize, new LoadDataListener() {
            @Override
            public void onSuccess(List list) {
                // page is read when the response arrives, not when the request was sent. Page 1
                // replaces the adapter contents, and any later page is appended.
                if (page == 1) {
                    mAdapter.setData(list);
                    if (mFoot.getLoadType() == 1) {
                        mFoot.setLoadMore();
                    }
                } else {
                    mAdapter.addAll(list);
                }
            }

            @Override
            public void onFail(Response response) {
                // Rolling back lets the next loadMore ask for the same page again, so a failed
                // page 3 leaves page at 2 and the retry requests 3. Page 1 is never decremented,
                // so the value never drops below 1.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onLoadAll() {
                // When the model reports that everything is loaded, the footer returns to its end
                // state.
                mFoot.setLoadEnd();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The model is released after the views are unbound.
        informationArticleModel.onDestroy();
    }
}
