/*
 * Binds each account transaction record to a row, showing its amount, type, source and time, each
 * after a fixed label.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.AccountTransactionRecord;

/**
 * 余额对应的adapter
 */
public class BalanceAdapter extends CommonAdapter<AccountTransactionRecord> {

    public BalanceAdapter(Context context) {
        super(context, R.layout.layout_account_record_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountTransactionRecord item, int position) {
        // setText returns the holder, which lets all four fields be set in one chain. Values are
        // concatenated as they are, so a null field shows as "null".
        holder.setText(R.id.txt_record_value, "交易金额 ：" + item.TradeValue)
                .setText(R.id.txt_record_type, "交易类型 : " + item.TradeTypeName)
                .setText(R.id.txt_record_source, "交易来源 : " + item.TradeSourceAlias)
                .setText(R.id.txt_record_time, "交易时间 : " + item.TradeTime);
    }
}
