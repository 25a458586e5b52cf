package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.bean.my_account.distribution.MyIncome;
import cn.com.telnevan.i.bean.my_account.distribution.Rankings;

import java.util.List;

/**
 * Income contract with three parameterless Presenter calls named after the View's three result
 * callbacks for rankings, the MyIncome summary and the income list.
 */
public interface MyIncomeContract {
    interface View extends BaseView<Presenter> {

        void resultTopData(List<Rankings.RankBean> data);

        void resultMyIncomeInfo(MyIncome myIncome);

        void resultIncomeList(List<Income.IncomesBean> data);

        void showToast(Object msg);

        void onLoadAll();

        void showLoading();

        void closeLoading();
    }

    interface Presenter extends BasePresenter {
        void getTopData();

        void getMyIncomeInfo();

        /**
         * Takes no page argument, unlike OrderIncomeContract's paging calls, and the View here has
         * no add method for further pages.
         */
        void getIncomeList();

    }
}
