/*
 * Connects an order list screen to OrderModel: the constructor creates the model and registers
 * itself with the view, and start triggers a full refresh. Each method hands its request to the
 * model with an anonymous listener that turns the outcome into view calls. Refresh replaces the
 * list through setData, while paging appends through addData. Every list callback closes the
 * loading indicator, so the spinner that refresh opens is closed whether success, failure or
 * end-of-data arrives. Pay-mode lookup, cancelling and pay-mode editing report only through toasts
 * or view callbacks and never touch the indicator.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.Order;
import cn.com.telnevan.i.bean.my_account.PayMode;
import cn.com.telnevan.i.contract.OrderContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.OrderModel;

import java.util.List;

import okhttp3.Response;

public class OrderPresenter implements OrderContract.Presenter {


    private OrderContract.View mView;
    private OrderModel mModle;

    public OrderPresenter(OrderContract.View mView) {
        this.mView = mView;
        mModle = new OrderModel();
        // The model already exists when the view receives the presenter, so a view that calls back
        // from inside setPresenter finds mModle set.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshAllData();
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }

    @Override
    public void refreshAllData() {
        // The indicator opens before the request, and each of the three callbacks below closes it.
        mView.showLoading();
        mModle.refreshAllData(new LoadDataListener<Order>() {
            @Override
            public void onSuccess(List<Order> result) {
                mView.setData(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.onLoadFail();
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                // onLoadAll means no further rows are left; the view learns this instead of
                // getting a list.
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadAllMore() {
        // Results go through addData, so rows from earlier pages stay in place; showLoading is not
        // called here, but each callback still calls closeLoading.
        mModle.loadAllMore(new LoadDataListener<Order>() {
            @Override
            public void onSuccess(List<Order> result) {
                mView.addData(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.onLoadFail();
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadPaidPattern(String orderId) {
        mModle.loadPaidPattern(orderId, new LoadObjectListener<PayMode>() {
            @Override
            public void onSuccess(PayMode payMode, Object... param) {
                mView.loadPaidPatternResult(payMode);
            }

            @Override
            public void onFail(Response response, Object... value) {
                // Failure shows only the generic load-error string resource; the response is not
                // inspected.
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void cancelOrder(String orderId) {
        mModle.cancelOrder(orderId, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... param) {
                mView.showToast("取消完成");
                // After a successful cancel the view reloads, so the cancelled order appears with
                // its new state.
                mView.refreshData();
            }

            @Override
            public void onFail(Response response, Object... value) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void editPayMode(String orderId, String payModeId) {
        mModle.editPayMode(orderId, payModeId, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... param) {
                // Success only shows a toast; the list is not reloaded here, unlike after
                // cancelOrder.
                mView.showToast("修改完成");
            }

            @Override
            public void onFail(Response response, Object... value) {
                // If the model passed extra values, the text of the first one becomes the message;
                // with no values array a fixed "change payment method failed" text is shown.
                if (value != null)
                    mView.showToast(value[0].toString());
                else
                    mView.showToast("更改支付方式失败");
            }
        });
    }

}
