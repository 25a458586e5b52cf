/*
 * Binds one withdrawal record per row, showing the apply date, amount and status, and a remark
 * cell that is either a grey placeholder or an orange link. Tapping the link is passed to whatever
 * OnCommentClickListener was last set through setOnCommentClickListener.
 */
package cn.com.telnevan.i.adapter.distribution;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.distribution.EncashmentRecord;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.utils.TimeUtils;

public class EncashmentRecordAdapter extends CommonAdapter<EncashmentRecord.ExchangeRecordsBean> {
    public EncashmentRecordAdapter(Context context) {
        super(context, R.layout.item_apply_encashment_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, final EncashmentRecord.ExchangeRecordsBean exchangeRecordsBean, final int position) {
        // The apply time is reduced to its date only, so two applications on the same day show the
        // same text.
        String applyTimeStr = TimeUtils.format("yyyy-MM-dd", exchangeRecordsBean.applyTime);
        holder.setText(R.id.txt_apply_time, applyTimeStr)
                .setText(R.id.txt_apply_money, exchangeRecordsBean.exchangeMoney)
                .setText(R.id.txt_status, exchangeRecordsBean.statusName);
        TextView txtComment = (TextView) holder.getView(R.id.txt_comment);
        // With no remark, the cell shows a grey dash, and the method returns before any click
        // handler is attached.
        if (StringUtils.isEmpty(exchangeRecordsBean.remarks)) {
            txtComment.setText("——");
            txtComment.setTextColor(this.mContext.getResources().getColor(R.color.secondary_text));
            return;
        }
        txtComment.setText("查看");
        txtComment.setTextColor(this.mContext.getResources().getColor(R.color.text_org));
        txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not when the row is bound, so it
                // can be set after the list is filled.
                if (EncashmentRecordAdapter.this.listener != null) {
                    EncashmentRecordAdapter.this.listener.onClick(v, exchangeRecordsBean, position);
                }
            }
        });
    }

    private OnCommentClickListener listener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped view, the bound record and its adapter position.
     */
    public interface OnCommentClickListener {
        void onClick(View view, EncashmentRecord.ExchangeRecordsBean bean, int position);
    }
}
