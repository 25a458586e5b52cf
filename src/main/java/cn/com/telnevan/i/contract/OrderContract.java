package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.Order;
import cn.com.telnevan.i.bean.my_account.PayMode;

import java.util.List;

/**
 * Order list contract: the Presenter refreshes, pages, loads a payment pattern by id, edits the
 * pay mode and cancels orders, while the View receives order lists, the PayMode, and failure and
 * end-of-list signals.
 */
public interface OrderContract {

    interface View extends BaseView<Presenter> {

        void setData(List<Order> list);

        void addData(List<Order> allOrderList);

        void onLoadFail();

        void onLoadAll();

        void showToast(Object obj);

        void loadPaidPatternResult(PayMode payMode);

        /**
         * A View-side refresh hook, separate from the Presenter's refreshAllData.
         */
        void refreshData();

        void showLoading();

        void closeLoading();

    }

    interface Presenter extends BasePresenter {
        void refreshAllData();

        void loadAllMore();

        void loadPaidPattern(String paidPatternId);

        void editPayMode(String s, String s1);

        void cancelOrder(String orderId);

    }
}
