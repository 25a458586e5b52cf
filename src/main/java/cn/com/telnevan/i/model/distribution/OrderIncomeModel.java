/*
 * Pages through order income for a team level, ten records per page, the same way the team member
 * list does. refreshData resets to page 1, loadMore requests page + 1, and page moves forward only
 * when a reply succeeds. Transport errors are broadcast on RxBus as a NetworkErrorEvent with the
 * caller's event type instead of reaching the listener.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class OrderIncomeModel extends BaseModel {

    private int page = 1;

    public void refreshData(int teamId,String rxbus_event_type,  LoadObjectListener listener) {
        page = 1;
        getOrderIncome(teamId,page,rxbus_event_type, listener);
    }

    public void loadMore(int teamId,String rxbus_event_type, LoadObjectListener listener) {
        getOrderIncome(teamId,page + 1,rxbus_event_type, listener);
    }

    /**
     * teamId is an int here and is turned into text for the teamLevel query parameter. Page 2 with
     * teamId 1 puts 2 in the path and teamLevel=1 in the query.
     */
    public void getOrderIncome(int teamId, final int page, final String rxbus_event_type, final LoadObjectListener<Income> listener) {
        String url = "https://api.shop-platform.example/sale/home/user/my/distribution/order/income/%p?teamLevel=%l&pageCount=10"
                .replace("%p", "" + page).replace("%l",teamId+"");

        GetRequest getRequest = OkGo.get(url);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<Income>() {
            @Override
            public void onSuccess(Income income, Call call, Response response) {
                if (income != null && income.Success) {
                    // Only a successful reply records its page as current, so the next loadMore
                    // continues from it.
                    OrderIncomeModel.this.page = page;
                    listener.onSuccess(income);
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
