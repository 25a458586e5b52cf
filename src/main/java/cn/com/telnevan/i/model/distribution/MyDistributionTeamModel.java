/*
 * Pages through the members of the user's distribution team at a given level, ten per page.
 * refreshData restarts at page 1, and loadMore asks for the page after the last one loaded. The
 * page field advances only when a reply succeeds. Network errors are not sent to the listener but
 * posted on RxBus as a NetworkErrorEvent carrying the caller's event type.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.MyTeam;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class MyDistributionTeamModel extends BaseModel {

    /**
     * The last page that loaded successfully; it starts at 1.
     */
    private int page = 1;

    public void refreshData(String teamId,String rxbus_event_type,  LoadObjectListener listener) {
        page = 1;
        getTeamMember(teamId,page,rxbus_event_type, listener);
    }

    public void loadMore(String teamId,String rxbus_event_type, LoadObjectListener listener) {
        // Does not advance page itself. With page at 1 this requests page 2, and page becomes 2
        // only after that reply succeeds, so a failed load-more asks for page 2 again next time.
        getTeamMember(teamId,page + 1,rxbus_event_type, listener);
    }

    public void getTeamMember(String teamId, final int page, final String rxbus_event_type, final LoadObjectListener<MyTeam> listener) {
        // Fills the page number into %p and teamId into %l, the level query parameter. Page 3 with
        // teamId "2" gives path segment 3 with level=2&pageCount=10.
        String url = "https://api.shop-platform.example/sale/home/user/my/distribution/team/%p?level=%l&pageCount=10"
                .replace("%p", "" + page).replace("%l",teamId);

        GetRequest getRequest = OkGo.get(url);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<MyTeam>(MyTeam.class) {
            @Override
            public void onSuccess(MyTeam myTeam, Call call, Response response) {
                if (myTeam != null && myTeam.Success) {
                    // The outer field has to be named explicitly because the page parameter
                    // shadows it. This is the only place the model's page is updated, and only on
                    // success.
                    MyDistributionTeamModel.this.page = page;
                    listener.onSuccess(myTeam);
                } else
                    listener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, rxbus_event_type));
            }
        });
    }
}
