/*
 * Shows the user's earnings summary, a horizontal ranking strip and a list of recent incomes.
 * onCreate binds the views, gives each RecyclerView its adapter and builds MyIncomePresenter. It
 * then starts the presenter, which calls back into resultTopData, resultMyIncomeInfo and
 * resultIncomeList to fill the screen, and into showLoading and closeLoading around its work. The
 * balance from the last summary is kept so that the encashment button can pass it on to
 * EncashmentActivity.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.distribution.MyIncomeAdapter;
import cn.com.telnevan.i.adapter.distribution.RankingsAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.bean.my_account.distribution.MyIncome;
import cn.com.telnevan.i.bean.my_account.distribution.Rankings;
import cn.com.telnevan.i.contract.MyIncomeContract;
import cn.com.telnevan.i.presenter.distribution.MyIncomePresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.MathUtils;

import java.util.List;

/**
 * 我的收益：收益概况、最近收益、团队排行
 */
public class MyDistributionIncomeActivity extends BaseActivity implements MyIncomeContract.View {

    @BindView(R.id.text_account_balance)
    TextView text_account_balance;
    @BindView(R.id.text_income)
    TextView text_income;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.text_count)
    TextView text_count;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recycle_view)
    RecyclerView recycle_view;

    private MyIncomeContract.Presenter mPresenter;
    private MyIncomeAdapter incomeAdapter;
    private RankingsAdapter rankingsAdapter;
    /**
     * Cached from the last resultMyIncomeInfo call and 0.0 until then, so tapping the encashment
     * button before the summary arrives passes 0.0.
     */
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);
        setTitleAndBackspace(getString(R.string.my_income));
        rankingsAdapter = new RankingsAdapter(this);
        // Horizontal, not reversed, so ranking entries run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(rankingsAdapter);
        incomeAdapter = new MyIncomeAdapter(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        recycle_view.setAdapter(incomeAdapter);
        // setPresenter is the only place mPresenter is assigned, so the presenter's constructor
        // must call it before start() on the next line, or that call throws a
        // NullPointerException.
        new MyIncomePresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down, while the views it may call
        // back into still exist.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.btn_apply_encashment)
    void onClickEncashment() {
        Intent intent = new Intent(this, EncashmentActivity.class);
        // Sent as a double under the key "balance"; EncashmentActivity has to read the same key
        // and type.
        intent.putExtra("balance", balance);
        startActivity(intent);
    }

    @OnClick(R.id.button_all)
    void onClickAllIncome() {
        startActivity(new Intent(this, DistributionIncomeOrderListActivity.class));
    }

    @Override
    public void setPresenter(MyIncomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void resultTopData(List<Rankings.RankBean> data) {
        // A null list is ignored, so the adapter keeps whatever it showed before.
        if (data != null) rankingsAdapter.setData(data);
    }

    @Override
    public void resultMyIncomeInfo(MyIncome myIncome) {
        // myIncome is not null-checked; the balance is stored before the labels are set so that
        // the encashment button uses the same value that is shown.
        balance = myIncome.incomeBalance;
        text_account_balance.setText("¥" + MathUtils.formatCommaAnd2Point(myIncome.incomeBalance));
        text_income.setText("累计收益：" + MathUtils.formatCommaAnd2Point(myIncome.totalIncome) + " 元");
        tv_money.setText("待入账：" + MathUtils.formatCommaAnd2Point(myIncome.notTransferedIncome) + " 元");
        // incomeCount is concatenated as is, with no number formatting.
        text_count.setText("共有 " + myIncome.incomeCount + " 笔收益");
    }

    @Override
    public void resultIncomeList(List<Income.IncomesBean> data) {
        if (data != null) incomeAdapter.setData(data);
    }

    @Override
    public void onLoadAll() {
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(this);
    }

    @Override
    public void closeLoading() {
        DialogUtils.disMissLoadingDialog();
    }
}
