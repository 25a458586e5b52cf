/*
 * Lists the user's live courses. They are reloaded on view creation, pull-to-refresh, retry, a
 * login event and a switch to the study-center tab. Each load clears the adapter, shows the
 * loading state and sends a GET request tagged with the fragment. The JSON result moves the status
 * layout to content, empty or error, and network errors are posted on RxBus under this fragment's
 * event type. The adapter calls back into onLive, which opens the watch URL in a web view
 * activity, and onPlayback, which starts the player with the item's parameters.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.PolyvWebViewActivity;
import cn.com.telnevan.i.adapter.my_study.LivesAdapter;
import cn.com.telnevan.i.base.BaseFragment;
import cn.com.telnevan.i.bean.my_study.LiveInfo;
import cn.com.telnevan.i.bean.my_study.LiveInfoList;
import cn.com.telnevan.i.event.LoginEvent;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.edu.hxdd_player.utils.StartPlayerUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LiveListFragment extends BaseFragment implements LivesAdapter.LivesAdapterCallback {

    /**
     * This key is used both for setRxSubscription and on the NetworkErrorEvent posted by loadData,
     * so both uses must keep the same value.
     */
    public static final String RXBUS_EVENT_TYPE = "LiveListFragment";

    @BindView(R.id.refresh_my_class)
    public SwipeRefreshLayout refresh_my_class;

    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recyclerView;

    @BindView(R.id.multi_status_layout)
    public MultiStatusLayout multi_status_layout;


    private Unbinder unbinder;
    private LivesAdapter mAdapter;
    private String errorMessage = "播放失败";

    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mAdapter = new LivesAdapter(getActivity(), this);
        recyclerView.setLinearLayoutManager(true);
        recyclerView.setAdapter(mAdapter);
        multi_status_layout.setEmptyContent("您还没有直播课程~");
        multi_status_layout.setEmptyRetryContent("去选课");
        multi_status_layout.setOnRetryClickListener(v -> {
            // status 2: empty view, retry leads to course selection
            if (multi_status_layout.getViewStatus() == 2) {
                RxBus.getDefault().post(new MainPageTabChangeEvent(1));
            } else {
                // Any other status reloads in place.
                loadData();
            }
        });

        // The swipe spinner is dismissed at once; loading progress is shown by the status layout
        // instead.
        refresh_my_class.setOnRefreshListener(() -> {
            loadData();
            refresh_my_class.setRefreshing(false);
        });
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);

        // Both subscriptions are registered under this fragment, so unSubscribe(this) in
        // onDestroyView releases them. Handlers run on the main thread because loadData touches
        // views.
        Subscription s1 = RxBus.getDefault().toObserverable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                loadData();
            }
        });
        Subscription s2 = RxBus.getDefault().toObserverable(MainPageTabChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(mainPageTabChangeEvent -> {
            // Reloads only when the tab switched to is the position FlavorUtils reports for the
            // study center.
            if (mainPageTabChangeEvent.pageIndex == FlavorUtils.getMainStudyCenterPos()) {
                loadData();
            }
        });
        RxBus.getDefault().addSubscription(this, s1);
        RxBus.getDefault().addSubscription(this, s2);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here, after onCreateView has bound the views and attached the
        // adapter.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter.onDestroy();
        // The status layout is stopped before unbind nulls it. Requests tagged with this fragment
        // are cancelled so their callbacks do not reach unbound views.
        multi_status_layout.stopLoading();
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
        RxBus.getDefault().unSubscribe(this);
    }

    @Override
    public void onLive(LiveInfo item) {
        // A null item shows a prompt instead of opening anything.
        if(item!=null){
                startLive(item.watchUrl, item.name);
        }else{
            ToastUtils.showToast("请选择直播");
        }
    }

    @Override
    public void onPlayback(LiveInfo item) {
        // Skipped once the fragment has no activity. The player gets the primary colour, the video
        // path from FileUtils and downloading enabled.
        if(getActivity()!=null) {
            new StartPlayerUtils(getContext(), item.cws_param)
                    .colorPrimary(getContext().getResources().getColor(R.color.primary))
                    .videoPath(FileUtils.getVideoPath())
                    .downLoad(true)
                    .play();
        }
    }


    public void loadData() {
        clearData();
        multi_status_layout.showLoading();
        GetRequest request = OkGo.get("https://api.school.example/App_Study/App_Study/GetLiveList");
        // The tag lets onDestroyView cancel this request through cancelTag(this).
        request.tag(this);
        request.execute(new JsonCallback<LiveInfoList>() {
            @Override
            public void onSuccess(LiveInfoList liveInfoList, Call call, Response response) {
                onLoadData(liveInfoList);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // The error is not handled here; it is posted on the bus under RXBUS_EVENT_TYPE.
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, RXBUS_EVENT_TYPE));
            }
        });
    }

    private void onLoadData(LiveInfoList liveInfoList) {
        if (multi_status_layout != null) {
            multi_status_layout.stopLoading();
        }
        // A null list or Success false takes the error branch, and the server message is toasted
        // when a list came back.
        if (liveInfoList != null && liveInfoList.Success) {
            if (liveInfoList.Data.isEmpty()) {
                // Empty data shows the empty view only if the adapter holds nothing. Because
                // loadData cleared the adapter, that is normally the case.
                if (multi_status_layout != null && (mAdapter == null || mAdapter.getDatas()==null ||mAdapter.getDatas().isEmpty())) {
                    multi_status_layout.showEmpty();
                }
            } else {
                if (multi_status_layout != null) {
                    multi_status_layout.showContent();
                    // currentTime is passed before setData, so it is already in place when the new
                    // list is set.
                    mAdapter.setCurrentTime(liveInfoList.currentTime);
                    mAdapter.setData(liveInfoList.Data);
                }
            }
        } else {
            if (liveInfoList != null) {
                ToastUtils.showToast(liveInfoList.Msg);
            }
            multi_status_layout.showError();
        }

    }

    private void clearData() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    private void startLive(String url, String title) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PolyvWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

}
