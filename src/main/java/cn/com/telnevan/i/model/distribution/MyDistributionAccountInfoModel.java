/*
 * Loads the user's distribution account summary. A parsed reply whose Success flag is false is not
 * treated as an error. It is still delivered through onSuccess, with showJoinDistribution set so
 * the screen can offer joining instead.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.MyDistributionAccountInfo;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class MyDistributionAccountInfoModel extends BaseModel {
    public void getDistributionAccountInfo(final LoadObjectListener<MyDistributionAccountInfo> loadDataListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/myAccountInfo");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<MyDistributionAccountInfo>() {
            @Override
            public void onSuccess(MyDistributionAccountInfo myDistributionAccountInfo, Call call, Response response) {
                // When no bean was parsed, neither onSuccess nor onFail is called on this path.
                if (myDistributionAccountInfo != null) {
                    // an unsuccessful answer means the user has not joined yet
                    if (!myDistributionAccountInfo.Success) {
                        myDistributionAccountInfo.showJoinDistribution = true;
                    }
                    loadDataListener.onSuccess(myDistributionAccountInfo);
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Only transport and parse errors reach onFail.
                loadDataListener.onFail(response);
            }
        });
    }
}
