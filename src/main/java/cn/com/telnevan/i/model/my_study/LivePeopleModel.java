/*
 * Fetches the online-people data for a live channel and posts a heartbeat for it. People data goes
 * to a LoadObjectListener, while the heartbeat's reply and errors are not passed on.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.cws.LivePeopleBean;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LivePeopleModel extends BaseModel {
    public void getPeopleData(String channelId, final LoadObjectListener<LivePeopleBean> listener) {
        OkGo.<LivePeopleBean>get(String.format(Urls.LIVE_CHAT_PEOPLE, channelId)).tag(this).execute(new JsonCallback<LivePeopleBean>() {
            @Override
            public void onSuccess(LivePeopleBean livePeopleBean, Call call, Response response) {
                // A non-200 body code goes to onFail together with the server's Msg text.
                if (livePeopleBean.code == 200) {
                    listener.onSuccess(livePeopleBean);
                } else {
                    listener.onFail(response, livePeopleBean.Msg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    public void postHeartbeat(String channelId) {
        // Posts cid set to the channel id and i set to true, and with empty handlers the caller
        // learns nothing about the result.
        OkGo.<String>post(Urls.LIVE_CHAT_HEARTBEAT).params("cid", channelId).params("i", true).tag(this).execute(new StringCallback(){
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
