/*
 * Queries a live channel's info and its broadcast status over HTTP and reports through a
 * LoadObjectListener. A reply succeeds only when it is non-null with body code 200, and the status
 * check also requires a status of 1 or 3.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelStatus;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.Urls;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class LiveModel extends BaseModel {
    public void getChannelData(String channelId, final LoadObjectListener<LiveChannelData> listener) {
        // The channel id is added as a path segment after URL_CHANNEL_INFO.
        OkGo.<LiveChannelData>get(Urls.URL_CHANNEL_INFO + "/" + channelId).tag(this).execute(new JsonCallback<LiveChannelData>() {
            @Override
            public void onSuccess(LiveChannelData liveChannelData, Call call, Response response) {
                if (liveChannelData == null || liveChannelData.code != 200) {
                    listener.onFail(response);
                } else {
                    listener.onSuccess(liveChannelData);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    public void checkLiveStatus(String channelId, final LoadObjectListener<LiveChannelStatus> listener) {
        OkGo.<LiveChannelStatus>get(String.format(Urls.LIVE_CHAT_STATUS, channelId)).tag(this).execute(new JsonCallback<LiveChannelStatus>() {
            @Override
            public void onSuccess(LiveChannelStatus liveChannelData, Call call, Response response) {
                // Starts as true and is cleared by any failed check, so exactly one listener
                // method runs. For example, code 200 with status 2 gives onFail, while status 3
                // gives onSuccess.
                boolean success = true;
                if (liveChannelData == null || liveChannelData.code != 200) {
                    success = false;
                } else {
                    // Any status other than 1 or 3 is reported as failure even when the request
                    // itself succeeded.
                    if (liveChannelData.data.status != 1 && liveChannelData.data.status != 3) {
                        success = false;
                    }
                }

                if (success) {
                    listener.onSuccess(liveChannelData);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }
}
