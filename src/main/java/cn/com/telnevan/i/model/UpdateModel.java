/*
 * Fetches app update information and the user agreement with HTTP GET requests. checkUpdate
 * reports its result through a listener. getAgreement takes no listener and instead stores its
 * result in the application singleton.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.APPUpdateBean;
import cn.com.telnevan.i.bean.AgreementBean;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateModel extends BaseModel {

    /**
     * Success here depends only on getting a non-null APPUpdateBean. No Success flag is checked,
     * so deciding whether an update exists is left to the caller.
     */
    public void checkUpdate(final LoadObjectListener listener) {
        GetRequest getRequest = OkGo.get(Urls.getUpdateUrl());
        getRequest.execute(new JsonCallback<APPUpdateBean>() {
            @Override
            public void onSuccess(APPUpdateBean appUpdateBean, Call call, Response response) {
                if (appUpdateBean != null)
                    listener.onSuccess(appUpdateBean);
                else
                    listener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    public void getAgreement() {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/b2c-static/ckztkapp/app/treaty.json");
        getRequest.execute(new JsonCallback<AgreementBean>() {
            @Override
            public void onSuccess(AgreementBean agreementBean, Call call, Response response) {
                // The parsed agreement is kept by BaseApplication rather than returned, so readers
                // fetch it from there.
                BaseApplication.getInstance().saveAgreement(agreementBean);
            }
        });
    }

}
