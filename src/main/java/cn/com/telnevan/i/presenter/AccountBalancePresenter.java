/*
 * Connects the account balance screen to its model. start fetches only the balance; the
 * transaction records load only when the view calls loadRecode. Both requests report failure with
 * the same generic toast, and onDestroy hands teardown to the model.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_account.AccountTransactionRecord;
import cn.com.telnevan.i.bean.my_account.Balance;
import cn.com.telnevan.i.contract.AccountBalanceContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.AccountBalanceModel;

import java.util.List;

import okhttp3.Response;

public class AccountBalancePresenter implements AccountBalanceContract.Presenter {
    private AccountBalanceContract.View mView;
    private AccountBalanceModel mModle;
    public AccountBalancePresenter(AccountBalanceContract.View view){
        this.mView=view;
        mModle=new AccountBalanceModel();
        // Registration comes after the model is built, so a view that calls back into the
        // presenter from setPresenter already finds mModle ready.
        mView.setPresenter(this);
    }
    @Override
    public void loadBalance() {
        mModle.loadBalance(new LoadObjectListener<Balance>() {
            @Override
            public void onSuccess(Balance object, Object... params) {
                mView.loadBalanceResult(object);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void loadRecode() {
        mModle.loadRecode(new LoadDataListener<AccountTransactionRecord>() {
            @Override
            public void onSuccess(List<AccountTransactionRecord> recordList) {
                mView.setDatas(recordList);
            }

            @Override
            public void onFail(Response response) {
                mView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {

            }
        });
    }

    @Override
    public void start() {
        loadBalance();
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }
}
