/*
 * Shows a class's courseware modules in a paged list and opens the download manager for that
 * class. newInstance packs the class ids, auth source type, expiry timestamp and name into the
 * arguments, and onCreateView reads them back to build the presenter and the block adapter. Every
 * load goes through onLoadData, which clears the adapter, resets the footer and calls the
 * presenter's start. The first load runs on lazy init, and later loads come from pull-to-refresh
 * or the retry button. initView, addData, onLoadAll and the loading methods update the adapter,
 * the LoadMoreView footer and the status layout. A NewPlayerEvent subscription shows or hides a
 * loading dialog while the view exists.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.DownloadManagerActivity;
import cn.com.telnevan.i.adapter.my_study.CoursewearePlayBlockAdapter;
import cn.com.telnevan.i.adapter.recycle.HeaderAndFooterWrapperAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;
import cn.com.telnevan.i.contract.CoursewarePlayContract;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.event.cws.NewPlayerEvent;
import cn.com.telnevan.i.listener.LoadMoreDataListener;
import cn.com.telnevan.i.presenter.my_study.cws.CoursewarePlayPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.LoadMoreView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CoursewarePlayFragmet extends BaseFragment implements CoursewarePlayContract.View,LoadMoreDataListener {
    private static final String TAG = "CoursewarePlayFragmet";
    /**
     * Key under which the status layout is registered with the base class in setRxSubscription.
     */
    public static final String RXBUS_EVENT_TYPE = "CoursewarePlayFragmet";
    private String classId;
    private String classGradeId;
    /**
     * Set only through setPresenter, which the presenter's constructor triggers. loadMore and
     * onLoadData use it without a null check, so they depend on that registration having happened
     * in onCreateView.
     */
    private CoursewarePlayContract.Presenter mPresenter;
    private CoursewearePlayBlockAdapter mAdapter;
    private LoadMoreView mFoot;
    private HeaderAndFooterWrapperAdapter mWrappeAdapter;

    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view_courseware_play;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;
    /**
     * CourseID and authority are read from the arguments only to be passed to the presenter.
     */
    private String CourseID;
    String authority;

    /**
     * Each key written here must match the one read in onCreateView. For example, "class_id"
     * becomes classId, and the three values stored under the "class_" keys go only to the adapter.
     */
    public static CoursewarePlayFragmet newInstance(String id, String classGradeId,
                                                    int authSourceType, long expireTimestamp, String className,
                                                    String CourseID, String authority) {
        CoursewarePlayFragmet pf = new CoursewarePlayFragmet();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", id);
        bundle.putString("classGradeId",classGradeId);
        bundle.putString("CourseID",CourseID);
        bundle.putString("authority",authority);
        bundle.putInt("class_authsourcetype",authSourceType );
        bundle.putString("class_name", className);
        bundle.putLong("class_expireTimestamp", expireTimestamp);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate, so they are read again each time
        // the view is recreated. getArguments() is non-null only when the fragment was built
        // through newInstance.
        classId = getArguments().getString("class_id");
        classGradeId = getArguments().getString("classGradeId");
        CourseID = getArguments().getString("CourseID");
        authority = getArguments().getString("authority");
        Logger.t(TAG).i("class id："+classId);

        // A new subscription is made on every view creation, and onDestroyView unsubscribes
        // NewPlayerEvent again.
        initRx();

        final View view = inflater.inflate(R.layout.fragment_courseware_play, container, false);
        unbinder = ButterKnife.bind(this, view);
        // the presenter registers itself through setPresenter
        new CoursewarePlayPresenter(this, classId,classGradeId,CourseID,authority);
        mAdapter = new CoursewearePlayBlockAdapter(view.getContext(), classId,getArguments().getInt("class_authsourcetype"),
                getArguments().getLong("class_expireTimestamp"),getArguments().getString("class_name"));
        // The wrapper appends mFoot as a footer row, and the footer's load type later decides
        // whether loadMore asks for another page.
        mWrappeAdapter = new HeaderAndFooterWrapperAdapter(mAdapter);
        mFoot = new LoadMoreView(getContext());
        mWrappeAdapter.setFooterView(mFoot);
        recycle_view_courseware_play.setLinearLayoutManager(false);
        recycle_view_courseware_play.setAdapter(mWrappeAdapter);
        recycle_view_courseware_play.setLoadMoreListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped right after the load is requested, not when data
                // arrives. The null check covers a view that has already been unbound.
                onLoadData();
                if (swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadData();
            }
        });
        // Hands multi_status_layout to the base class under this fragment's event key.
        // networkError below receives that layout.
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load is deferred to lazy init instead of running in onCreateView.
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // closeLoading must run before unbind, because unbind nulls multi_status_layout and
        // closeLoading would then do nothing.
        closeLoading();
        unbinder.unbind();
        RxBus.getDefault().unSubscribe(NewPlayerEvent.class);
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before any view, and so before any presenter
        // or adapter, was created.
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
        if (mAdapter != null){
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @OnClick(R.id.button_courseware_play_off_line)
    public void toDownloadManager() {
        Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
        // Only the class id is passed; the download screen receives it under the extra key
        // "class_id".
        intent.putExtra("class_id", classId);
        startActivity(intent);
    }

    @Override
    public void initView(List<CoursewareModule> courseModuleInfos) {
        // Does nothing once the view is unbound. Otherwise it shows the content, replaces the
        // adapter data and puts the footer in its load-more state, after which the caller's list
        // is cleared.
        if (multi_status_layout != null){
            multi_status_layout.showContent();
            mAdapter.setData(courseModuleInfos);
            if (mFoot != null) mFoot.setLoadMore();
            courseModuleInfos.clear();
        }
    }

    @Override
    public void addData(List<CoursewareModule> courseModuleInfos) {
        if (mAdapter != null){
            mAdapter.addAll(courseModuleInfos);
        }
        // The caller's list is cleared even when there is no adapter.
        courseModuleInfos.clear();
    }

    @Override
    public void showLoading() {
        if (multi_status_layout != null){
            multi_status_layout.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (multi_status_layout != null){
            multi_status_layout.stopLoading();
        }
    }

    @Override
    public void onLoadAll() {
        // The footer always moves to its end state. The empty view appears only if the adapter
        // holds nothing, for example when the first page came back empty.
        if (mFoot != null)mFoot.setLoadEnd();
        if (multi_status_layout != null && mAdapter != null){
            if (mAdapter.getDatas()==null || mAdapter.getDatas().isEmpty()){
                multi_status_layout.showEmpty();
            }
        }
    }

    @Override
    public void setPresenter(CoursewarePlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMore() {
        // Requests the next page only when the footer's load type is 0. setLoadMore, setLoadEnd
        // and setLoadEmpty decide which type the footer holds.
        if (mFoot.getLoadType() == 0){
            mPresenter.onLoadMore();
        }
    }

    @Override
    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
        // The base class handles the status layout first; this then stops the loading indicator
        // and resets the footer.
        super.networkError(event, multi_status_layout);
        closeLoading();
        if (mFoot != null) mFoot.setLoadEmpty();
    }

    private void onLoadData() {
        // Clearing first means start always reloads the list from empty instead of appending to
        // old rows.
        if (mAdapter != null) mAdapter.clear();
        if (mFoot != null) mFoot.setLoadEmpty();
        mPresenter.start();
    }

    private void initRx(){
        // A loading value of true shows a dialog on this fragment's context, and false dismisses
        // it. The subscription is stored under this fragment in RxBus.
        Subscription subscription = RxBus.getDefault().toObserverable(NewPlayerEvent.class)
                .subscribe(new Action1<NewPlayerEvent>() {
                    @Override
                    public void call(NewPlayerEvent data) {
                        if (data.loading){
                            DialogUtils.showLoadingDialog(CoursewarePlayFragmet.this.getContext());
                        }else {
                            DialogUtils.disMissLoadingDialog();
                        }

                    }
                });
        RxBus.getDefault().addSubscription(this,subscription);
    }
}
