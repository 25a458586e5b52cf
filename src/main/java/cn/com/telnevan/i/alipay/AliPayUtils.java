/*
 * Starts an Alipay payment and reports the result as a PayResultEvent on the RxBus. aliPay runs
 * aliPaySync on a new thread; aliPaySync asks the SDK to pay, reads the status, and posts an event
 * with a success flag and the raw status code.
 */
package cn.com.telnevan.i.alipay;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.telnevan.i.event.PayResultEvent;
import cn.com.telnevan.i.utils.RxBus;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;

import java.util.Map;

public class AliPayUtils {

    public static void aliPay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                    // Listeners receive the event on the RxBus, not through any return value here.
                    aliPaySync( activity, orderInfo);

            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static void weChatPay() {


    }

    /**
     * Blocks until payV2 returns, so it needs a worker thread; aliPay gives it one.
     */
    public static void aliPaySync(Activity activity, String orderInfo) {
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);

        PayResult payResult = new PayResult(result);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功

        PayResultEvent resultEvent;

        if (TextUtils.equals(resultStatus, "9000")) {
            resultEvent = new PayResultEvent(true);
        } else {
            Logger.e("付失败XXXXX: " + resultStatus);
            resultEvent = new PayResultEvent(false);
        }
        // The raw status is sent with both success and failure events, so listeners can tell
        // failure causes apart.
        resultEvent.code = resultStatus;
        RxBus.getDefault().post(resultEvent);
    }
}
