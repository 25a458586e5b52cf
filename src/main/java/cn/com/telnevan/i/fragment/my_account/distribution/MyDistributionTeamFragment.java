/*
 * Shows the members of one team tier as a paged list with a member-count header, pull-to-refresh
 * and a load-more footer. It follows the same flow as the income order list: onCreateView wires
 * views and adapters, onLazyInitView triggers loadData, the presenter answers through
 * MyDistributionTeamContract.View callbacks, and the footer's load type decides whether loadMore
 * asks for another page. The team id drives the empty-state text, an adapter flag and the request
 * parameter, which is sent as a string. Network errors reach it over RxBus only while visible.
 */
package cn.com.telnevan.i.fragment.my_account.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionBusinessCardActivity;
import cn.com.telnevan.i.adapter.distribution.MyDistributionTeamAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_account.distribution.MyTeam;
import cn.com.telnevan.i.contract.MyDistributionTeamContract;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.presenter.distribution.MyDistributionTeamPresenter;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我的团队tab页
 */

public class MyDistributionTeamFragment extends BaseFragment implements MyDistributionTeamContract.View,LoadMoreDataListener{

    /**
     * Released in onDestroyView; afterwards the bound view fields are null, which the callbacks
     * below check.
     */
    private Unbinder unbinder;
    @BindView(R.id.recycle_view_team)
    LoadMoreRecyclerView recycle_view_team;
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multi_status_layout;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.text_view_top)
    TextView mTopText;

    /**
     * Bundle key for the team id written by newInstance and read in onCreateView.
     */
    private static final String TEAM_ID = "mTeamId";
    private int mTeamId;
    /**
     * Set only through setPresenter and used unchecked by loadData and loadMore.
     */
    private MyDistributionTeamContract.Presenter mPresenter;
    private MyDistributionTeamAdapter mAdapter;
    private HeaderAndFooterWrapperAdapter mWraaperAdapter;
    /**
     * Footer whose load type gates paging in resultTeamMember and loadMore.
     */
    private LoadMoreView mFoot;

    /**
     * Base of the error tag; onCreateView appends the team id, so team 3 gives OrderListFragment3.
     */
    private String rxbusEventType = "OrderListFragment";
    /**
     * Member-count template with a single 0 that setTotalCount replaces.
     */
    private String TEAM_COUNT = "共有 0 名团员";

    public static MyDistributionTeamFragment newInstance(int teamId) {
        Bundle args = new Bundle();
        args.putInt(TEAM_ID, teamId);
        MyDistributionTeamFragment fragment = new MyDistributionTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_distribution_team,null);
        unbinder = ButterKnife.bind(this,view);
        mTeamId = getArguments().getInt(TEAM_ID);
        rxbusEventType+=mTeamId;
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the status layout reports view status 2, the retry button opens the
                // business card screen instead of reloading.
                if (multi_status_layout.getViewStatus() == 2) {
                    startActivity(new Intent(getActivity(), MyDistributionBusinessCardActivity.class));
                }else
                    loadData();
            }
        });
        // Only team ids 1, 2 and 3 get a tier-specific empty text; any other id keeps the layout's
        // default.
        switch (mTeamId){
            case 1:
                multi_status_layout.setEmptyContent("您还没有一级团员哦~");
                break;
            case 2:
                multi_status_layout.setEmptyContent("您还没有二级团员哦~");
                break;
            case 3:
                multi_status_layout.setEmptyContent("您还没有三级团员哦~");
                break;
        }
        swipe_refresh_layout.setColorSchemeResources(R.color.primary);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the swipe spinner at once; the status layout shows progress during
                // loadData.
                swipe_refresh_layout.setRefreshing(false);
                loadData();
            }
        });
        mTopText.setText(TEAM_COUNT);
        // The adapter flag is false only for team 3 and true for every other id.
        mAdapter = new MyDistributionTeamAdapter(getContext(),mTeamId==3?false:true);
        mWraaperAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWraaperAdapter.setFooterView(mFoot);
        recycle_view_team.setAdapter(mWraaperAdapter);
        recycle_view_team.setLinearLayoutManager(false);
        recycle_view_team.setLoadMoreListener(this);
        // The presenter is not stored here; the reference arrives through setPresenter.
        new MyDistributionTeamPresenter(this);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Listens for network errors only while visible, keyed by class name plus team id so each
        // tier unsubscribes only itself.
        Subscription rxSubscription = RxBus.getDefault().toObserverable(NetworkErrorEvent.class)
                .subscribe(new Action1<NetworkErrorEvent>() {
                    @Override
                    public void call(NetworkErrorEvent event) {
                        try {
                            // Errors for other tags still stop the loading view but leave the
                            // status layout unchanged.
                            if (event.eventType.equals(rxbusEventType)){
                                networkError(event, multi_status_layout);
                            }
                            closeLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        RxBus.getDefault().addSubscription(getClass().getName()+mTeamId, rxSubscription);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops listening and hides the loading view while this tier is not shown.
        RxBus.getDefault().unSubscribe(getClass().getName()+mTeamId);
        closeLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also covers a view destroyed while visible; unbind then nulls the view fields.
        RxBus.getDefault().unSubscribe(getClass().getName()+mTeamId);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Presenter and adapter are released first and may be null if no view was created.
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }
        if (mAdapter!=null){
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void resultTeamMember(List<MyTeam.TeamMember> list) {
        // Results that arrive after unbind are ignored.
        if (multi_status_layout!=null){
            multi_status_layout.showContent();
            if (list==null||list.isEmpty()){
                mFoot.setLoadEmpty();
            }else {
                mAdapter.setData(list);
                // Load type 1 resets the footer and calls loadMore, which fetches only if the type
                // is then 0.
                if (mFoot.getLoadType()==1){
                    mFoot.setLoadMore();
                    loadMore();
                }
                if (list.size()>0){
                    mFoot.setLoadMore();
                }else {
                    mFoot.setLoadEnd();
                }
                list.clear();
            }
        }
    }

    @Override
    public void addTeamMember(List<MyTeam.TeamMember> list) {
        // Adds a further page of members after the existing rows.
        if (mAdapter!=null)
            mAdapter.addAll(list);
    }

    @Override
    public void onLoadAll() {
        // Ends paging, and shows the empty view only if the adapter holds no members.
        if (mFoot!=null){
            mFoot.setLoadEnd();
        }
        if (multi_status_layout!=null&&mAdapter!=null){
            if (mAdapter.getDatas()==null||mAdapter.getDatas().isEmpty())
                multi_status_layout.showEmpty();
        }
    }

    @Override
    public void setTotalCount(int totalCount) {
        // For 25 members the header reads 共有 25 名团员.
        if (mTopText!=null)
            mTopText.setText(TEAM_COUNT.replace("0",totalCount+""));
    }

    @Override
    public String getRxBusType() {
        return rxbusEventType;
    }

    @Override
    public void showLoading() {
        if (multi_status_layout!=null){
            multi_status_layout.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout!=null)
            multi_status_layout.stopLoading();
    }

    @Override
    public void setPresenter(MyDistributionTeamContract.Presenter presenter) {
        mPresenter=presenter;
    }

    private void loadData(){
        if (multi_status_layout!=null){
            mFoot.setLoadEmpty();
            multi_status_layout.showLoading();
            mAdapter.clear();
            // The presenter takes the team id as a string, so team 2 is sent as "2".
            mPresenter.refreshData(mTeamId+"");
        }
    }

    @Override
    public void loadMore() {
        // No request is made unless the footer's load type is 0.
        if (mFoot.getLoadType()==0){
            mPresenter.onLoadMoreTeamMember(mTeamId+"");
        }
    }
}
