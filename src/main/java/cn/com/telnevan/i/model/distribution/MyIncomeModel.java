/*
 * Loads the three parts of the distribution income screen: the income summary, the recent income
 * list and the ranking of subordinate counts. Each is an independent, tagged GET. The summary goes
 * to a LoadObjectListener, which also gets the server's Msg on unsuccessful replies. The list and
 * the ranking hand only the inner list field to a LoadDataListener.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.bean.my_account.distribution.MyIncome;
import cn.com.telnevan.i.bean.my_account.distribution.Rankings;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class MyIncomeModel extends BaseModel {

    /**
     * Passes the whole MyIncome bean on success. On an unsuccessful parsed reply onFail also
     * receives its Msg, or null when nothing was parsed.
     */
    public void getMyIncomeInfo(final LoadObjectListener<MyIncome> loadObjectListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/myIncomeInfo");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<MyIncome>() {
            @Override
            public void onSuccess(MyIncome income, Call call, Response response) {
                if (income != null && income.Success)
                    loadObjectListener.onSuccess(income);
                else
                    loadObjectListener.onFail(response,income != null ? income.Msg : null);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * Unwraps the incomes field of the Income reply, so the listener receives the IncomesBean
     * items rather than the wrapper bean.
     */
    public void getIncomeList(final LoadDataListener<Income.IncomesBean> loadDataListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution//order/income/recent");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<Income>() {
            @Override
            public void onSuccess(Income income, Call call, Response response) {
                if (income != null && income.Success)
                    loadDataListener.onSuccess(income.incomes);
                else
                    loadDataListener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }

    /**
     * Follows the same pattern as getIncomeList but unwraps rankings.rank into RankBean items for
     * the listener.
     */
    public void getTopData(final LoadDataListener<Rankings.RankBean> loadDataListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/subordinateCount/rank");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<Rankings>() {
            @Override
            public void onSuccess(Rankings rankings, Call call, Response response) {
                if (rankings != null && rankings.Success) {
                    loadDataListener.onSuccess(rankings.rank);
                } else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }
}
