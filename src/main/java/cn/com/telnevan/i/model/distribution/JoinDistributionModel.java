/*
 * Handles joining the distribution program: joining with an invitation code, joining
 * automatically, looking up the account behind an invitation code, and checking the join
 * condition. Each method issues a GET and reports through a LoadObjectListener. The join and
 * lookup calls pass the server's Msg text to onFail when a reply parsed but was unsuccessful, so
 * the screen can show the server's reason. Transport errors and the condition check pass only the
 * response.
 */
package cn.com.telnevan.i.model.distribution;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.distribution.SuperiorInfo;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class JoinDistributionModel extends BaseModel {

    /**
     * Sends the code as the _invitationCode query parameter to the same save endpoint used by
     * autoJoinDistribution. The two methods differ only in the parameter they send.
     */
    public void joinDistribution(String inviteCode, final LoadObjectListener<BaseBean> loadDataListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/save?");
        getRequest.tag(this);
        getRequest.params("_invitationCode", inviteCode);
        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                if (baseBean != null && baseBean.Success) {
                    loadDataListener.onSuccess(baseBean);
                } else {
                    // Msg is read only when a bean was parsed, so a null bean gives onFail a null
                    // message.
                    loadDataListener.onFail(response,baseBean != null ? baseBean.Msg : null);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }

    public void autoJoinDistribution(final LoadObjectListener<BaseBean> loadDataListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/save?");
        getRequest.tag(this);
        // Sends apply=true in place of an invitation code to the shared save endpoint.
        getRequest.params("apply", true);
        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                if (baseBean != null && baseBean.Success) {
                    loadDataListener.onSuccess(baseBean);
                } else {
                    loadDataListener.onFail(response,baseBean != null ? baseBean.Msg : null);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }

    /**
     * Queries the account information for mInviteCode, sent as the invitationCode query parameter.
     * This name has no leading underscore, unlike the parameter in joinDistribution.
     */
    public void showSuperiorInfo(String mInviteCode, final LoadObjectListener<SuperiorInfo> listener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/invitationCode/accountInfo");
        getRequest.params("invitationCode",mInviteCode);
        getRequest.execute(new JsonCallback<SuperiorInfo>() {
            @Override
            public void onSuccess(SuperiorInfo info, Call call, Response response) {
                if (info != null && info.Success)
                    listener.onSuccess(info);
                else
                    listener.onFail(response,info != null ? info.Msg : null);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    /**
     * Asks the join condition endpoint and hands the whole BaseBean to the listener when Success
     * is true. On any other outcome the listener gets only the response, never a Msg.
     */
    public void isAutoJoin(final LoadObjectListener<BaseBean> listener){
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/sale/home/user/my/distribution/join/condition");
        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                if (bean!=null && bean.Success)
                    listener.onSuccess(bean);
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
}
