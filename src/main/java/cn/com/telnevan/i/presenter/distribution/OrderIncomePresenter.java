/*
 * Loads order income records page by page for a team through OrderIncomeModel. refreshData shows
 * the loading indicator and delivers the first page with resultIncomeList, while
 * onLoadMoreIncomeList appends later pages with addIncomeList. Both pass the integer team id and
 * the view's getRxBusType value, and set totalCount before checking the page. A null or empty page
 * ends loading through onLoadAll. start is empty, so the view must call refreshData.
 */
package cn.com.telnevan.i.presenter.distribution;

import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.contract.OrderIncomeContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.OrderIncomeModel;

import okhttp3.Response;

public class OrderIncomePresenter implements OrderIncomeContract.Presenter {

    private OrderIncomeContract.View mView;
    private OrderIncomeModel mModle;


    public OrderIncomePresenter(OrderIncomeContract.View mView) {
        this.mView = mView;
        // The model is created only after setPresenter returns, so onDestroy checks mModle for
        // null.
        mView.setPresenter(this);
        mModle = new OrderIncomeModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (mModle != null) {
            mModle.onDestroy();
        }
    }

    @Override
    public void refreshData(int teamId) {
        mView.showLoading();
        mModle.refreshData(teamId, mView.getRxBusType(), new LoadObjectListener<Income>() {
            @Override
            public void onSuccess(Income income, Object... param) {
                // The total is reported even when the page is empty.
                mView.setTotalCount(income.totalCount);
                // A null list and a zero-size list both end the data; return skips delivering
                // rows.
                if (income.incomes == null || income.incomes.size() == 0) {
                    mView.onLoadAll();
                    mView.closeLoading();
                    return;
                }
                mView.resultIncomeList(income.incomes);
            }

            @Override
            public void onFail(Response response, Object... value) {
                // Failure closes the indicator without a message.
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onLoadMoreIncomeList(int teamId) {
        mModle.loadMore(teamId, mView.getRxBusType(), new LoadObjectListener<Income>() {
            @Override
            public void onSuccess(Income income, Object... param) {
                mView.setTotalCount(income.totalCount);
                // The same end-of-data rule as refreshData applies to each later page.
                if (income.incomes == null || income.incomes.size() == 0) {
                    mView.onLoadAll();
                    mView.closeLoading();
                    return;
                }
                mView.addIncomeList(income.incomes);
            }

            // A failed load-more leaves the view and indicator unchanged.
            @Override
            public void onFail(Response response, Object... value) {

            }
        });

    }
}
