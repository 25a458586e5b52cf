/*
 * Drives the live-channel screen. It takes the channel id from the view's URL, fetches the channel
 * data, and builds the list as one fixed live row followed by one row per recorded session. The
 * live status is checked before the live stream opens. Adapter row clicks come back through the
 * callback and are forwarded to the view. The success path of getChannelData and onDestroy use
 * mAdapter without a null check, so initRecyclerView must run first.
 */
package cn.com.telnevan.i.presenter.my_study.cws.live;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.LiveTypeAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeItemView;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelStatus;
import cn.com.telnevan.i.contract.LiveContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.LiveModel;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import java.util.ArrayList;

import okhttp3.Response;

public class LivePresenter implements LiveContract.Presenter, LiveTypeAdapter.LiveTypeAdapterCallback {

    private LiveContract.View mView;
    private LiveModel mLiveModel;
    private LiveTypeAdapter mAdapter;

    public LivePresenter(LiveContract.View view) {
        mLiveModel = new LiveModel();

        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void initRecyclerView(LoadMoreRecyclerView recyclerLive) {
        mAdapter = new LiveTypeAdapter(recyclerLive.getContext(), this);

        recyclerLive.setHideSize(0);
        recyclerLive.setLinearLayoutManager(true);
        recyclerLive.setAdapter(mAdapter);
    }

    @Override
    public void checkLiveStatus() {
        // Any success opens the live stream without looking at the status object. A failure shows
        // a toast saying the host is not present.
        mLiveModel.checkLiveStatus(getChannelId(mView.getUrl()), new LoadObjectListener<LiveChannelStatus>() {
            @Override
            public void onSuccess(LiveChannelStatus liveChannelStatus, Object... args) {
                mView.openLive();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.showToast("主播不在家...");
            }
        });
    }

    @Override
    public String getChannelId(String url) {
        // Uses the first "/room/" and first "/cas". For "x/room/42/cas": "/room/" is at 1, so
        // startIndex is 7; "/cas" is at 9; the result is "42". A missing "/cas" gives -1, below
        // startIndex, so null. A missing "/room/" makes startIndex 5. Equal indexes give an empty
        // string.
        String CutStart = "/room/";
        String CutEnd = "/cas";
        int startIndex = url.indexOf(CutStart) + CutStart.length();
        int endIndex = url.indexOf(CutEnd);
        if (endIndex < startIndex) {
            return null;
        }
        return url.substring(startIndex, endIndex);
    }

    @Override
    public void getChannelData() {
        // Old rows are cleared before the request, so they do not stay visible during the reload
        // or after a failure.
        if (mAdapter != null) {
            mAdapter.clear();
        }

        mView.showLoading();
        mLiveModel.getChannelData(getChannelId(mView.getUrl()), new LoadObjectListener<LiveChannelData>() {
            @Override
            public void onSuccess(LiveChannelData liveChannelData, Object... args) {
                mView.setLiveChannelData(liveChannelData);
                ArrayList<MultiItemTypeItemView> result = new ArrayList<>();

                // The first row is always the live entry with no data attached, even when there
                // are no recordings.
                MultiItemTypeItemView multiItemTypeItemView0 = new MultiItemTypeItemView(R.layout.layout_live_item);
                result.add(multiItemTypeItemView0);

                // Null data or null records leave a list holding only the live row.
                if (liveChannelData.data != null && liveChannelData.data.records != null) {
                    for (LiveChannelData.DataBean.RecordBean record : liveChannelData.data.records) {
                        MultiItemTypeItemView<LiveChannelData.DataBean.RecordBean> multiItemTypeItemView = new MultiItemTypeItemView<>(R.layout.layout_record_live_item);
                        multiItemTypeItemView.setData(record);
                        result.add(multiItemTypeItemView);
                    }
                }

                mAdapter.setData(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... args) {
                mView.closeLoading();
                mView.showToast("获取直播频道信息失败!");
            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        mLiveModel.onDestroy();
        // This needs initRecyclerView to have run, since mAdapter is not checked here.
        mAdapter.onDestroy();
    }

    @Override
    public void openLive() {
        // A click on the live row goes to the view's clickLive rather than straight to
        // checkLiveStatus, so the view decides what follows.
        mView.clickLive();
    }

    @Override
    public void openRecorded(LiveChannelData.DataBean.RecordBean record) {
        mView.openRecorded(record);
    }

    @Override
    public void showToast(String text) {
        mView.showToast(text);
    }
}
