/*
 * Binds each Order to a list row that shows its number, a status label colored by state, the total
 * amount, the creation time and the payment method, and picks which action buttons to show from
 * the state. convert maps the numeric State to a label, passes it through getPaidStatus to wrap it
 * in a font tag, and renders the HTML with Html.fromHtml. All three buttons report through the one
 * callback method. Each passes the order Id with the clicked button's view id, so the receiver can
 * tell which action was requested.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.Order;

import com.rey.material.widget.Button;

public class OrderFormAdapter extends CommonAdapter<Order> {

    /**
     * May be null; in that case convert attaches no click listeners to the buttons.
     */
    private OrderFormAdapterCallback mCallback;

    public OrderFormAdapter(Context context, OrderFormAdapterCallback callback) {
        super(context, R.layout.layout_orders_list_item);
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Order item, int position) {
        // Hides the divider only under the last row; the else branch is needed because row views
        // are recycled and may have been hidden for an earlier last item.
        if (holder.getAdapterPosition() == getDatas().size() - 1)
            holder.getView(R.id.divider).setVisibility(View.GONE);
        else
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
        // Any State not listed below, e.g. 0 or 3, keeps this unknown-status label.
        String statusName = "未知";
        switch (item.State){
            case -3:
                statusName = "已退款";
                break;
            case -2:
                statusName = "已过期";
                break;
            case -1:
                statusName = "已取消";
                break;
            case 1:
                statusName = "待支付";
                break;
            case 2:
                statusName = "已支付";
                break;
        }
        // The status and amount strings carry font tags, so they go through Html.fromHtml to
        // render as colored text.
        holder.setText(R.id.tv_orders_serialNO, "订单编号：" + item.OrderNo)
                .setText(R.id.tv_state, Html.fromHtml(getPaidStatus(item.State,statusName)))
                .setText(R.id.tv_orders_amount, Html.fromHtml("订单金额：<font color='"+ mContext.getResources().getColor(R.color.text_org) +"'>"+ item.TotalPriceName + "</font>"))
                .setText(R.id.tv_orders_create_time, mContext.getString(R.string.order_create_time_label) + item.CreatedTime);
        TextView btn_orders_paid_immediately = ((TextView) holder.getView(R.id.tv_orders_pay_pattern));
        // Uses the generic "other" string when PayPatternName is null or empty.
        String payPatternName = mContext.getResources().getString(R.string.other);
        if (!TextUtils.isEmpty(item.PayPatternName))
            payPatternName = item.PayPatternName;
        btn_orders_paid_immediately.setVisibility(View.VISIBLE);
        String pattern = mContext.getString(R.string.order_pay_pattern_label) + payPatternName;
        btn_orders_paid_immediately.setText(pattern);
        Button button = (Button)holder.getView(R.id.btn_orders_paid_immediately);
        Button button_cancel = (Button)holder.getView(R.id.btn_orders_cancel);
        Button button_detail =  (Button)holder.getView(R.id.btn_orders_detail);
        // State 1 (awaiting payment) shows the pay and cancel buttons and hides detail; in every
        // other state only the detail button ends up visible.
        if (item.State == 1){
            button.setVisibility(View.VISIBLE);
            button_cancel.setVisibility(View.VISIBLE);
            button_detail.setVisibility(View.GONE);
        }else {
            button.setVisibility(View.GONE);
            if (item.State == 1){
                button_cancel.setVisibility(View.VISIBLE);
            }else {
                button_cancel.setVisibility(View.GONE);
            }
            button_detail.setVisibility(View.VISIBLE);
        }
        // Each listener captures this row's item, so rebinding a recycled row replaces it with a
        // listener for the new order.
        if (mCallback != null){
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onImmediatelyPay(item.Id, R.id.btn_orders_paid_immediately);
                }
            });
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onImmediatelyPay(item.Id, R.id.btn_orders_cancel);
                }
            });
            button_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onImmediatelyPay(item.Id, R.id.btn_orders_detail);
                }
            });
        }
    }

    /**
     * State 1 is wrapped in a text_org font tag, while -1, 2 and 3 get a darker-gray font tag. Any
     * other state, e.g. -3 or -2, returns statusName unchanged.
     */
    private String getPaidStatus(int status,String statusName) {
        switch (status){
            case 1:
                statusName = "<font color='"+ mContext.getResources().getColor(R.color.text_org) +"'>" + statusName + "</font>";
                break;
            case -1:
                // The empty statement lets -1 fall through to case 3 and share its gray styling.
                ;
            case 3:
                statusName = "<font color=\"@android:color/darker_gray\">" + statusName + "</font>";
                break;
            case 2:
                statusName = "<font color=\"@android:color/darker_gray\">" + statusName + "</font>";
                break;
        }
        return statusName;
    }

    /**
     * A single method serves all three buttons; viewId is the pay, cancel or detail button id.
     */
    public interface OrderFormAdapterCallback {
        void onImmediatelyPay(String id, int viewId);
    }
}
