package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

/**
 * Live course contract whose View shows channel data, opens the live stream or a recorded item and
 * exposes a url, while the Presenter checks live status and fetches channel data.
 */
public interface LiveContract {

    interface View extends BaseView<Presenter> {

        void setLiveChannelData(LiveChannelData liveChannelData);

        void clickLive();

        void openLive();

        String getUrl();

        void openRecorded(LiveChannelData.DataBean.RecordBean vid);

        void showLoading();

        void closeLoading();

        void showToast(Object msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * Unlike the other presenter methods this one returns a value, giving the channel id
         * directly for a course id.
         */
        String getChannelId(String courseId);

        void checkLiveStatus();

        void initRecyclerView(LoadMoreRecyclerView mirvRecord);

        void getChannelData();
    }
}
