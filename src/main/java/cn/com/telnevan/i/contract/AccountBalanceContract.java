/*
 * Binds a View to this Presenter through BaseView; both presenter methods take no arguments and
 * return void, so the View callbacks setDatas and loadBalanceResult are the contract's route for
 * their results.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.AccountTransactionRecord;
import cn.com.telnevan.i.bean.my_account.Balance;

import java.util.List;

public interface AccountBalanceContract {

    interface View extends BaseView<Presenter> {
        void setDatas(List<AccountTransactionRecord> b);

        void loadBalanceResult(Balance balance);

        void showToast(Object msg);
    }

    interface Presenter extends BasePresenter {

        void loadRecode();

        void loadBalance();

    }
}
