/*
 * Loads the income detail for one distribution order by its id and reports it to a
 * LoadObjectListener. onSuccess is called only for a non-null bean whose Success flag is set, and
 * onFail is called otherwise.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.IncomeDetail;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class IncomeDetailModel extends BaseModel {

    public void getIncomeDetail(String id, final LoadObjectListener<IncomeDetail> loadObjectListener) {
        // The id is spliced into the path by replacing the literal %d token, so it goes in as raw
        // text with no number formatting. For id "42" the path ends in /detail/42.
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/order/income/detail/%d".replace("%d",id));
        getRequest.execute(new JsonCallback<IncomeDetail>() {
            @Override
            public void onSuccess(IncomeDetail detail, Call call, Response response) {
                if (detail != null && detail.Success) {
                    loadObjectListener.onSuccess(detail);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }

        });
    }
}
