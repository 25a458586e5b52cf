package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.distribution.Income;

import java.util.List;

/**
 * Income list contract in which the View takes a first list, added pages, a total count and an end
 * signal, and exposes an RxBus type string.
 */
public interface OrderIncomeContract {
    interface View extends BaseView<Presenter> {
        void resultIncomeList(List<Income.IncomesBean> data);

        void addIncomeList(List<Income.IncomesBean> data);

        void setTotalCount(int size);

        void onLoadAll();

        void showToast(Object msg);

        void showLoading();

        void closeLoading();

        String getRxBusType();

    }

    interface Presenter extends BasePresenter {

        /**
         * Page numbers are passed in explicitly here, whereas several list contracts in this
         * package page without arguments.
         */
        void refreshData(int page);

        void onLoadMoreIncomeList(int page);
    }
}
