/*
 * Loads the user's order list page by page and handles per-order actions: fetching payment
 * options, cancelling an order and changing its payment method. List paging is held in page.
 * refreshAllData resets it and loadAllMore advances it, and both then share one request method. A
 * failed list load steps the page back and reports through an RxBus NetworkErrorEvent instead of
 * the listener. The other calls report to a LoadObjectListener and treat a null bean or Success
 * false as failure.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.Order;
import cn.com.telnevan.i.bean.my_account.PayMode;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;
import cn.com.telnevan.i.utils.RxBus;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OrderModel extends BaseModel {
    /**
     * Current page of the order list. It starts at 1 and is sent as the "page" query parameter.
     */
    private int page = 1;
    /**
     * Sent as "limit", so every page request asks for 10 orders.
     */
    private int pageCount = 10;

    /**
     * 刷新我的所有订单
     */
    public void refreshAllData(LoadDataListener listener) {
        page = 1;
        loadAllData(listener);
    }

    /**
     * 加载更多全部订单列表
     */
    public void loadAllMore(LoadDataListener listener) {
        // The page advances before the request goes out. If the request errors, onError steps it
        // back.
        page++;
        loadAllData(listener);
    }

    private void loadAllData(final LoadDataListener listener) {
        GetRequest quest = OkGo.get("https://apiedu.edu-edu.com/Order/OrderInfo/OrderList");
        quest.tag(this);
        quest.params("page", page).params("limit", pageCount);
        quest.execute(new JsonCallback<Order>(Order.class) {
                          @Override
                          public void onSuccess(Order order, Call call, Response response) {
                              // There are three outcomes. A null bean is a failure, and a null or
                              // empty Data list means no more orders (onLoadAll). Otherwise the
                              // list is delivered.
                              if (order == null) {
                                  listener.onFail(response);
                              } else if (order.Data == null || order.Data.size() == 0) {
                                  listener.onLoadAll();
                              } else listener.onSuccess(order.Data);
                          }

                          @Override
                          public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                              super.onError(call, response, e);
                              // Undoing the increment keeps a failed load-more retryable. If page
                              // 2 fails, page drops back to 1, so the next loadAllMore requests
                              // page 2 again. Page 1 is never lowered.
                              if (page > 1) page--;
                              // Errors go to subscribers of a NetworkErrorEvent marked
                              // "OrderListFragment". The listener itself gets no callback on a
                              // transport error.
                              RxBus.getDefault().post(new NetworkErrorEvent(response, e, "OrderListFragment"));
                          }


                      }

        );
    }

    /**
     * 支付
     *
     * @param id 订单Id
     */
    public void loadPaidPattern(final String id, final LoadObjectListener<PayMode> listener) {
        String url = "https://apiedu.edu-edu.com/sale/home/user/my/orders/pay/pattern/mobile?version=1";
        // An empty or null id leaves the URL as "...mobile?version=1". An id of "42" makes it
        // "...mobile?version=1&orderId=42".
        if (!TextUtils.isEmpty(id))
            url += "&orderId=" + id;
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        quest.execute(new JsonCallback<PayMode>() {

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }

            @Override
            public void onSuccess(PayMode payMode, Call call, Response response) {
                if (payMode == null || !payMode.Success) {
                    listener.onFail(response);
                } else {
                    // The requested order id is stored on the returned bean, so the receiver can
                    // tell which order the payment options belong to.
                    payMode.orderId = id;
                    // Every entry is copied into a new list, then the original is cleared and
                    // refilled from the copy. paySetting therefore ends with the same entries in
                    // the same order.
                    List<PayMode.PaySettingBean> paySetting = new ArrayList<>();
                    for (int j = 0; j < payMode.paySetting.size(); j++) {
                        PayMode.PaySettingBean ps = payMode.paySetting.get(j);
                        paySetting.add(ps);
                    }
                    payMode.paySetting.clear();
                    payMode.paySetting.addAll(paySetting);
                    listener.onSuccess(payMode);
                }

            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String id, final LoadObjectListener<BaseBean> loadObjectListener) {
        Map<String, Object> params = ParamsUtils.getMap();
        params.put("orderId", id);
        PostRequest quest = OkGo.post("https://apiedu.edu-edu.com/Order/OrderInfo/OrderCancel");
        quest.tag(this);
        // The body is the JSON of ParamsUtils's map with orderId added.
        quest.upJson(JSON.toJSONString(params));
        quest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                if (baseBean == null ||!baseBean.Success) {
                    loadObjectListener.onFail(response);
                } else {
                    loadObjectListener.onSuccess(baseBean);
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }

        });
    }

    /**
     * 改变支付方式
     */
    public void editPayMode(String orderId, String id, final LoadObjectListener<BaseBean> loadObjectListener) {
        // Both values go into the query through %s; a null argument is written as the text "null".
        String url = String.format("https://apiedu.edu-edu.com/sale/home/user/my/orders/change/paytype?_orderId=%s&_paySettingId=%s", orderId, id);
        GetRequest quest = OkGo.get(url);
        quest.tag(this);
        quest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                if (baseBean == null || !baseBean.Success) {
                    // A null bean fails with no text. A bean with Success false fails with its
                    // Msg, which is passed on even if empty.
                    if (baseBean == null) loadObjectListener.onFail(response);
                    else loadObjectListener.onFail(response, baseBean.Msg);
                } else {
                    loadObjectListener.onSuccess(baseBean);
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
