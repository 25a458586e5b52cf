/*
 * Fills an income screen through MyIncomeModel with three independent requests: the income
 * summary, the income list and the rankings. start fires all three at once without waiting, so
 * their callbacks may arrive in any order, and the first to close the indicator closes it for all.
 * getMyIncomeInfo and getIncomeList each show the indicator, while getTopData does not. Every
 * success and failure callback closes it. When a list request fails the view receives null instead
 * of a list, and onLoadAll is ignored for both lists.
 */
package cn.com.telnevan.i.presenter.distribution;

import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.bean.my_account.distribution.MyIncome;
import cn.com.telnevan.i.bean.my_account.distribution.Rankings;
import cn.com.telnevan.i.contract.MyIncomeContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.MyIncomeModel;

import java.util.List;

import okhttp3.Response;

public class MyIncomePresenter implements MyIncomeContract.Presenter {
    private MyIncomeContract.View mView;
    private MyIncomeModel mModle;

    public MyIncomePresenter(MyIncomeContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mModle = new MyIncomeModel();
    }

    @Override
    public void start() {
        getMyIncomeInfo();
        getIncomeList();
        getTopData();
    }

    @Override
    public void onDestroy() {
        // Guards against a missing model before releasing it.
        if (mModle != null) {
            mModle.onDestroy();
        }
    }

    @Override
    public void getMyIncomeInfo() {
        mView.showLoading();
        mModle.getMyIncomeInfo(new LoadObjectListener<MyIncome>() {
            @Override
            public void onSuccess(MyIncome myIncome, Object... param) {
                mView.resultMyIncomeInfo(myIncome);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... value) {
                // With exactly one extra value, its text is shown, so {"x"} shows "x"; with none
                // or several, the HTTP response message is shown if there is a response, and
                // otherwise nothing is shown.
                if (value != null && value.length == 1) {
                    // Appending "" converts the value to text; a null element becomes "null".
                    mView.showToast(value[0] + "");
                } else if (response != null) {
                    mView.showToast(response.message());
                }
                mView.closeLoading();
            }
        });
    }

    @Override
    public void getIncomeList() {
        mView.showLoading();
        mModle.getIncomeList(new LoadDataListener<Income.IncomesBean>() {
            @Override
            public void onSuccess(List<Income.IncomesBean> result) {
                mView.resultIncomeList(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                // Null is passed so the view learns the list failed instead of receiving rows.
                mView.resultIncomeList(null);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {

            }
        });
    }

    @Override
    public void getTopData() {
        // No showLoading here, though both callbacks still call closeLoading.
        mModle.getTopData(new LoadDataListener<Rankings.RankBean>() {
            @Override
            public void onSuccess(List<Rankings.RankBean> result) {
                mView.resultTopData(result);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                // The rankings use the same failure rule as the income list: the view receives
                // null.
                mView.resultTopData(null);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {

            }
        });
    }
}
