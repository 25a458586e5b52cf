/*
 * Shows the account balance and its transaction records. onCreate binds the views, attaches a
 * BalanceAdapter to the LoadMoreRecyclerView and creates an AccountBalancePresenter for this view.
 * mPresenter is assigned only through setPresenter and must be set before onResume calls start on
 * it. Results come back through setDatas or loadBalanceResult, which fill the header texts and the
 * adapter.
 */
package cn.com.telnevan.i.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_account.BalanceAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_account.AccountTransactionRecord;
import cn.com.telnevan.i.bean.my_account.Balance;
import cn.com.telnevan.i.contract.AccountBalanceContract;
import cn.com.telnevan.i.presenter.AccountBalancePresenter;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import java.util.List;

/**
 * 用于显示 余额界面
 */
public class BalanceActivity extends BaseActivity implements AccountBalanceContract.View {

    @BindView(R.id.recycle_account_record)
    public LoadMoreRecyclerView recycle_account_record;

    @BindView(R.id.text_account_balance)
    public TextView text_account_balance;
    @BindView(R.id.text_account_record_count)
    public TextView text_account_record_count;

    private BalanceAdapter mAdapter;
    private AccountBalanceContract.Presenter mPresenter;
    private String TOOLBAR_TITLE = "账户余额";
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        setTitleAndBackspace(TOOLBAR_TITLE);
        unbinder = ButterKnife.bind(this);

        mAdapter = new BalanceAdapter(this);
        recycle_account_record.setAdapter(mAdapter);
        recycle_account_record.setLinearLayoutManager(false);
        new AccountBalancePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so start is called again each time the screen
        // returns to the foreground.
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down and the views are unbound before super.onDestroy. The null
        // check covers a presenter that was never set.
        if (mPresenter != null)
            mPresenter.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void setDatas(List<AccountTransactionRecord> list) {
        text_account_record_count.setText("共有 " + list.size() + " 条使用记录");
        mAdapter.setData(list);
    }

    @Override
    public void loadBalanceResult(Balance balance) {
        text_account_balance.setText("¥" + MathUtils.formatCommaAnd2Point(balance.Balance));
        // A null tradeList counts as 0, and 3 trades give "共有 3 条使用记录". When the count is 0 the
        // adapter is not touched and keeps any rows it already had.
        int size = 0;
        if (balance.tradeList != null)
            size = balance.tradeList.size();
        text_account_record_count.setText("共有 " + size + " 条使用记录");
        if (size > 0)
            mAdapter.setData(balance.tradeList);
    }

    @Override
    public void setPresenter(AccountBalanceContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
