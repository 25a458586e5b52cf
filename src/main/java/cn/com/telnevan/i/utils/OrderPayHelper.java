/*
 * Starts paying for an order. Each method shows a loading dialog and sends a GET with the order id
 * to fetch payment data. When the reply or an error arrives, it hides the dialog and then either
 * hands the data to a payment SDK or shows a toast. For Alipay, the order string from Data goes to
 * AliPayUtils. For WeChat, the returned fields are copied into a PayReq and sent through the
 * WeChat API. The callback holds the Activity until the request ends.
 */
package cn.com.telnevan.i.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.telnevan.i.alipay.AliPayUtils;
import cn.com.telnevan.i.bean.creadt_order.AliPayOrder;
import cn.com.telnevan.i.bean.wechat_pay.Data;
import cn.com.telnevan.i.bean.wechat_pay.WeChatPayBean;
import cn.com.telnevan.i.okhttp.JsonCallback;

import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单支付：向服务器取支付单，交给支付宝 SDK（结果经 AliPayUtils 以 PayResultEvent 发出）或微信 SDK
 */
public class OrderPayHelper {
    private static final String URL_ALIPAY = "https://apiedu.edu-edu.com/Order/OrderPay/AliPay";
    private static final String URL_WECHAT_PAY = "https://apiedu.edu-edu.com/Order/OrderPay/WeChatPay";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Shown when the request fails or when the server reply carries no message of its own.
     */
    private static final String MSG_FAIL = "获取支付信息失败";

    public static void payByAliPay(final Activity activity, String orderId) {
        DialogUtils.showLoadingDialog(activity);
        OkGo.get(URL_ALIPAY).params("orderId", orderId).execute(new JsonCallback<AliPayOrder>(AliPayOrder.class) {
            @Override
            public void onSuccess(AliPayOrder order, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // Payment starts only when the reply says Success and carries a non-empty order
                // string. Otherwise the server's Msg is shown, or the generic text if Msg is
                // empty.
                if (order != null && order.Success && !TextUtils.isEmpty(order.Data)) {
                    AliPayUtils.aliPay(activity, order.Data);
                } else {
                    ToastUtils.showToast(order != null && !TextUtils.isEmpty(order.Msg) ? order.Msg : MSG_FAIL);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The dialog is dismissed on the error path too, so it does not stay up after a
                // failed request.
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
                ToastUtils.showToast(MSG_FAIL);
            }
        });
    }

    public static void payByWeChat(final Activity activity, String orderId) {
        DialogUtils.showLoadingDialog(activity);
        OkGo.get(URL_WECHAT_PAY).params("orderId", orderId).execute(new JsonCallback<WeChatPayBean>(WeChatPayBean.class) {
            @Override
            public void onSuccess(WeChatPayBean bean, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // A null body, a false Success or missing Data all end here with a toast and no
                // SDK call.
                if (bean == null || !bean.Success || bean.Data == null) {
                    ToastUtils.showToast(bean != null && !TextUtils.isEmpty(bean.Msg) ? bean.Msg : MSG_FAIL);
                    return;
                }
                Data data = bean.Data;
                IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
                // The app id is registered with the API object before sendReq is called on it.
                api.registerApp(WECHAT_APP_ID);
                PayReq req = new PayReq();
                req.appId = data.appid;
                req.partnerId = data.partnerid;
                req.prepayId = data.prepayid;
                // The server field pkg fills packageValue; every other field is copied under its
                // matching name.
                req.packageValue = data.pkg;
                req.nonceStr = data.noncestr;
                req.timeStamp = data.timestamp;
                req.sign = data.sign;
                // 结果由微信回调页发 PayResultEvent；未装微信时 sendReq 返回 false
                if (!api.sendReq(req)) {
                    ToastUtils.showToast("请先安装微信");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
                ToastUtils.showToast(MSG_FAIL);
            }
        });
    }
}
