/*
 * Lets the user choose live or recorded playback for the courseware of the hosting LiveActivity.
 * Creating a LivePresenter connects it to this view through setPresenter. Channel data is loaded
 * on lazy init and on pull-to-refresh, and each result is stored on the activity, where openLive
 * and other fragments read it. A live click asks the presenter to check the status. openLive then
 * acts on the status in the stored channel data. openRecorded pushes a LiveRecordFragment for the
 * chosen recording.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;
import cn.com.telnevan.i.contract.LiveContract;
import cn.com.telnevan.i.presenter.my_study.cws.live.LivePresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

/**
 * 直播/录播类型选择
 */
public class LiveTypeFragment extends BaseBackFragment implements LiveContract.View {
    public static final String RXBUS_EVENT_TYPE = "LiveTypeFragment";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycleViewCoursewarePlay;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multiStatusLayout;

    private Unbinder unbinder;

    private LiveContract.Presenter mPresenter;

    public static LiveTypeFragment newInstance() {
        LiveTypeFragment fragment = new LiveTypeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_type, container, false);
        unbinder = ButterKnife.bind(this, view);
        setRxSubscription(RXBUS_EVENT_TYPE, multiStatusLayout);
        initToolbarNav(toolbar, getLiveActivity().getCourseware().coursewareName);
        // Only setPresenter assigns mPresenter. The LivePresenter constructor must call it,
        // because the next line already uses mPresenter.
        new LivePresenter(this);
        mPresenter.initRecyclerView(recycleViewCoursewarePlay);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops at once instead of waiting for the request to finish.
                swipeRefreshLayout.setRefreshing(false);
                mPresenter.getChannelData();
            }
        });
        return view;

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first channel load waits until lazy init instead of running in onCreateView.
        mPresenter.getChannelData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps a loading dialog from staying on screen after the fragment
        // leaves the foreground.
        DialogUtils.disMissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setLiveChannelData(LiveChannelData mLiveChannelData) {
        // Stored on the activity, not here, so openLive, getUrl's caller and LivePeopleFragment
        // read the same data.
        getLiveActivity().setLiveChannelData(mLiveChannelData);
    }

    @Override
    public void clickLive() {
        mPresenter.checkLiveStatus();
    }

    @Override
    public void openRecorded(LiveChannelData.DataBean.RecordBean recordBean) {
        start(LiveRecordFragment.newInstance(recordBean));
    }

    @Override
    public String getUrl() {
        return getLiveActivity().getCourseware().coursewareHtmlUrl;
    }

    @Override
    public void openLive() {
        // Status 0 opens the live screen. Status 4, status 2 and any other value each show a
        // different toast.
        if (getLiveActivity().getLiveChannelData().data.status == 0) {
            start(LiveFragment.newInstance());
        } else if (getLiveActivity().getLiveChannelData().data.status == 4) {
            showToast("不在开播时间");
        } else if (getLiveActivity().getLiveChannelData().data.status == 2) {
            showToast("房间被禁用");
        } else {
            showToast("主播在休息");
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(getContext());
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private LiveActivity getLiveActivity() {
        return (LiveActivity) getActivity();
    }
}
