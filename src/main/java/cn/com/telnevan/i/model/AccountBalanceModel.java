/*
 * Fetches the user's balance list with a single GET and hands the unwrapped Data of the parsed
 * Balance to a LoadObjectListener. A missing body or a false Success flag goes to onFail, as does
 * a transport error. In each case the listener gets whatever Response is available.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.AccountTransactionRecord;
import cn.com.telnevan.i.bean.my_account.Balance;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class AccountBalanceModel extends BaseModel{


    public void loadRecode(final LoadDataListener<AccountTransactionRecord> quest){

    }

    public void loadBalance(final LoadObjectListener<Balance> loadDataListener){
        GetRequest request = OkGo.get("https://api.learnhub.example/BaseUser/BaseUser/"
                + "BalanceList");
        // Tagging the request with this model lets OkGo cancel it by tag together with other
        // requests from the same instance.
        request.tag(this);
        // Asking for page 1 with a limit of 9999 fetches the whole list in one response instead of
        // paging through it.
        request.params("page","1").params("limit","9999");
        request.execute(new JsonCallback<Balance>() {
            @Override
            public void onSuccess(Balance baseBean, Call call, Response response) {
                if (baseBean != null && baseBean.Success){
                    loadDataListener.onSuccess(baseBean.Data);

                }else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // JsonCallback's own error handling runs first; the listener then receives the
                // response, which may be null here.
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }

}
