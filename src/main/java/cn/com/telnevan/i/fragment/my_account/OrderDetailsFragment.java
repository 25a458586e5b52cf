/*
 * Shows the details of one order whose id comes in through the fragment arguments. onCreateView
 * inflates the layout, sets up the toolbar, starts an asynchronous GET for the order detail and
 * creates an OrderPresenter for this view. When the response succeeds, initView fills in the
 * labels and adds rows for items, courses and gifts. It also shows or hides the discount rows, the
 * pay button and the bottom bar based on the order state. Clicks either open PayActivity or
 * confirm and ask the presenter to cancel the order, and refreshData repeats the whole load.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.account.order.PayActivity;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_account.Order;
import cn.com.telnevan.i.bean.my_account.OrderDetail;
import cn.com.telnevan.i.bean.my_account.PayMode;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.contract.OrderContract;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.presenter.OrderPresenter;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.lzy.okgo.OkGo;
import com.rey.material.app.SimpleDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailsFragment extends BaseBackFragment implements View.OnClickListener, OrderContract.View {

    /**
     * Read from the arguments in onCreateView, then passed to the detail request, to PayActivity
     * and to cancelOrder.
     */
    private String orderId;
    /**
     * Stays null until setPresenter runs, which is why onDestroy checks it before use.
     */
    private OrderContract.Presenter mPresenter;

    /**
     * The id is stored under "orderId", the same key onCreateView reads, so this factory is the
     * expected way to create the fragment.
     */
    public static OrderDetailsFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // getArguments must not be null here, which holds when the fragment came from newInstance.
        orderId = getArguments().getString("orderId");
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        initToolbarNav((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.order_detail_label_title));
        // The callback runs after onCreateView has returned the inflated view, and initView
        // reaches that view through getView().
        loadOrderDetail();
        new OrderPresenter(this);
        return view;
    }


    private void loadOrderDetail() {
        OkGo.get("https://api.example/Order/OrderInfo/OrderDetail")
                .params("orderId", orderId)
                .execute(new JsonCallback<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail orderDetail, Call call, Response response) {
                        // When the server reports failure, only a toast appears, and the layout
                        // keeps the values from its XML.
                        if (orderDetail.Success) {
                            initView(orderDetail);
                        } else {
                            ToastUtils.showToastInUIQueue(getActivity(), R.string.request_data_from_svr_fail);
                        }
                    }
                });
    }

    /**
     * Every lookup goes through getView(), and the whole body sits in a try block, so any
     * exception is printed and stops filling the rest of the views.
     */
    private void initView(OrderDetail orderDetail) {
        try {
            OrderDetail.OrderBean order = orderDetail.Data;
            List<OrderDetail.OrderItemsBean> orderItems = orderDetail.Data.lstOrderItems;

            TextView tv_orderNO = (TextView) getView().findViewById(R.id.tv_orderNO);
            TextView tv_orderType = (TextView) getView().findViewById(R.id.tv_orderType);
            TextView tv_order_total_price = (TextView) getView().findViewById(R.id.tv_order_total_price);
            TextView tv_order_paid_pattern = (TextView) getView().findViewById(R.id.tv_order_paid_pattern);
            TextView tv_order_create_time = (TextView) getView().findViewById(R.id.tv_order_create_time);
            TextView tv_order_cx_price = (TextView) getView().findViewById(R.id.tv_order_cx_price);
            TextView tv_tile = (TextView) getView().findViewById(R.id.tv_tile);
            Button btn_orders_paid_immediately = (Button) getView().findViewById(R.id.btn_orders_paid_immediately);
            // The cancel button always gets the listener, but it can only be reached when
            // layout_bottom is visible, which is for state 1.
            getView().findViewById(R.id.btn_can).setOnClickListener(this);
            int status = order.State;
            // State 1 is the pending-payment state: only then are the pay button and bottom bar
            // shown, the state label is red and the banner shows ValidTime.
            if (status == 1) {
                btn_orders_paid_immediately.setVisibility(View.VISIBLE);
                btn_orders_paid_immediately.setOnClickListener(this);
            } else {
                btn_orders_paid_immediately.setVisibility(View.GONE);
            }


            String payPatternName = getResources().getString(R.string.other);
            // A null or empty PayPatternName falls back to the "other" string resource.
            if (!TextUtils.isEmpty(order.PayPatternName)) {
                payPatternName = order.PayPatternName;
            }
            tv_order_paid_pattern.setText(getString(R.string.order_pay_pattern_label) + payPatternName);

            String statusColor = "<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>";
            if (status == 2) {
                statusColor = "<font color='" + getContext().getResources().getColor(R.color.text_org) + "'>";
            }
            tv_orderNO.setText(Html.fromHtml(getString(R.string.order_serailNO_label) + order.orderNo + statusColor + "</font>"));

            String statusName = "未知";
            // States outside 1, 2, -1, -2 and -3 keep the default label.
            switch (order.State) {
                case 1:
                    statusName = "待支付";
                    break;
                case 2:
                    statusName = "已支付";
                    break;
                case -1:
                    statusName = "已取消";
                    break;
                case -2:
                    statusName = "已过期";
                    break;
                case -3:
                    statusName = "已退款";
                    break;
            }
            tv_orderType.setText(statusName);
            if (status == 1) {
                tv_orderType.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                tv_orderType.setTextColor(getResources().getColor(R.color.secondary_text));
            }
            String tp = "¥" + MathUtils.formatCommaAnd2Point(MathUtils.add(0.0, order.TotalPrice));
            tv_order_total_price.setText(tp);


            tv_order_create_time.setText(getString(R.string.order_create_time_label) + order.CreatedTime);

            LinearLayout layout = (LinearLayout) getView().findViewById(R.id.ll_promote);
            LinearLayout ll_normal = (LinearLayout) getView().findViewById(R.id.ll_normal);
            // Clearing first means refreshData rebuilds the rows instead of adding them a second
            // time.
            ll_normal.removeAllViews();
            View promoteView = null;


            int promoteCount = 0;
            boolean hasNoPromote = false;
            // Each item adds one row with its class name and price, then one row per course name,
            // numbered from 1 with a blank price. For example, an item with courses A and B gives
            // three rows: the class, "  1.A" and "  2.B".
            for (int itemIndex = 0; itemIndex < orderItems.size(); itemIndex++) {
                OrderDetail.OrderItemsBean item = orderItems.get(itemIndex);
                // Inflating with a null parent means the root layout parameters in the row XML are
                // not applied when the row is added.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_clazz_item, null);
                ll_normal.addView(itemView);
                hasNoPromote = true;
                TextView tv_clazz_title = (TextView) itemView.findViewById(R.id.tv_clazz_title);
                TextView tv_clazz_price = (TextView) itemView.findViewById(R.id.tv_clazz_price);
                tv_clazz_title.setText(item.ClassName);
                tv_clazz_price.setText("￥" + MathUtils.formatCommaAnd2Point(item.Price));
                if (item.CourseName != null && item.CourseName.size() > 0) {
                    int index = 1;
                    for (String title : item.CourseName) {
                        itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_clazz_item, null);
                        ll_normal.addView(itemView);
                        hasNoPromote = true;
                        TextView tv_clazz_title1 = (TextView) itemView.findViewById(R.id.tv_clazz_title);
                        TextView tv_clazz_price1 = (TextView) itemView.findViewById(R.id.tv_clazz_price);
                        tv_clazz_title1.setText("  " + index + "." + title);
                        tv_clazz_price1.setText("");
                        index++;
                    }
                }
            }

            // Gifts are added after all item rows, one row each, with a fixed tag and the text
            // "GivenTypeName-Title".
            if (orderDetail.Data.GiftProductsList != null && orderDetail.Data.GiftProductsList.size() > 0) {
                for (ProductShoppingCar.GiftClass giftClass : orderDetail.Data.GiftProductsList) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_trolley_gift_pading, null);
                    ll_normal.addView(itemView);
                    hasNoPromote = true;
                    TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
                    TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                    tv_tag.setText("赠送");
                    tv_title.setText(giftClass.GivenTypeName + "-" + giftClass.Title);
                }
            }
            if (promoteCount != 0) {//有促销活动
                if (hasNoPromote) {//包含其他非促销班级
                    promoteView.findViewById(R.id.line_promote).setVisibility(View.VISIBLE);
                } else {
                    promoteView.findViewById(R.id.line_promote).setVisibility(View.GONE);
                }
            }

            TextView tv_learn_card = (TextView) getView().findViewById(R.id.tv_learn_card);
            TextView tv_coupons = (TextView) getView().findViewById(R.id.tv_coupons);
            TextView tv_balance = (TextView) getView().findViewById(R.id.tv_balance);
            TextView tv_contact = (TextView) getView().findViewById(R.id.tv_contact);
            double cardPay = order.CardPay;
            // The learn-card row is hidden only when CardPay is exactly zero; any other value is
            // shown as a negative amount.
            if (cardPay == 0) {
                getView().findViewById(R.id.learncard_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.learncard_layout).setVisibility(View.VISIBLE);
                tv_learn_card.setText("-¥" + MathUtils.formatCommaAnd2Point(cardPay));
            }
            Double couponPay = order.CouponPay;
            // Coupon and balance rows are hidden when the value is null or below 0.01. For
            // example, 0.004 hides the row, while 0.01 shows it as a deduction.
            if (couponPay == null || "null".equals(couponPay) || Double.valueOf(couponPay + "") < 0.01) {
                getView().findViewById(R.id.coupons_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.coupons_layout).setVisibility(View.VISIBLE);
                tv_coupons.setText("-¥" + MathUtils.formatCommaAnd2Point(couponPay));
            }
            Double balancePay = order.BalancePay;
            if (balancePay == null || "null".equals(balancePay) || Double.valueOf(balancePay + "") < 0.01) {
                getView().findViewById(R.id.account_lalance_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.account_lalance_layout).setVisibility(View.VISIBLE);
                tv_balance.setText("-¥" + MathUtils.formatCommaAnd2Point(balancePay));
            }
            View lll_need_pay = getView().findViewById(R.id.ll_need_pay);
            lll_need_pay.setVisibility(View.VISIBLE);
            TextView tv_need_pay = (TextView) getView().findViewById(R.id.tv_need_pay);
            // Zero or negative NeedPay shows as "¥0"; otherwise the amount is formatted by
            // formatCommaAnd2Point.
            tv_need_pay.setText("¥" + (order.NeedPay > 0 ? MathUtils.formatCommaAnd2Point(order.NeedPay) : "0"));

            // The cx row is always hidden, whatever the order state.
            getView().findViewById(R.id.cx_layout).setVisibility(View.GONE);

            // A null Phone leaves only the label, with nothing after it.
            tv_contact.setText("联系方式：" + (order.Phone == null?"":order.Phone));
            // The banner text depends on the state; only state 1 includes a value, the ValidTime
            // minutes, and unlisted states get a generic message.
            if (order.State == 1) {
                tv_tile.setText("请在创建订单后" + order.ValidTime + "分钟内完成支付，否则系统将会自动取消您的订单");
            } else if (order.State == 2) {
                tv_tile.setText("您已完成支付，如对订单有疑问，请联系客服：400-000-0000");
            } else if (order.State == -1) {
                tv_tile.setText("您已取消此订单，如有更多问题，请联系客服：400-000-0000");
            } else if (order.State == -2) {
                tv_tile.setText("您在下单后没有按时完成支付，订单已过期");
            } else if (order.State == -3) {
                tv_tile.setText("此订单已经退款");
            } else {
                tv_tile.setText("异常订单，如有更多问题，请联系客服：400-000-0000");
            }

            if (order.State == 1) {
                getView().findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the click is dispatched on the view id.
        switch (v.getId()) {
            case R.id.btn_orders_paid_immediately:
                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("orderId", orderId);
                // Request code 23 is used, and the host activity is finished right after
                // PayActivity is launched.
                startActivityForResult(intent, 23);
                getActivity().finish();
                break;
            case R.id.btn_can:
                // The order is cancelled only on the positive action; the negative action does
                // nothing and leaves the order as it is.
                DialogUtils.showDialog(getFragmentManager(), getResources().getString(R.string.note), "您确定要取消订单吗？", null, null, new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        // This relies on setPresenter having run before the user confirms.
                        mPresenter.cancelOrder(orderId);
                    }

                    @Override
                    public void onNegativeActionClicked() {

                    }
                });
                break;
        }
    }

    @Override
    public void setPresenter(OrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * These list and loading callbacks are left empty, so the presenter's calls to them change
     * nothing on this screen.
     */
    @Override
    public void addData(List<Order> orders) {

    }

    @Override
    public void setData(List<Order> orders) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void onLoadAll() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void refreshData() {
        // This repeats the same request, and initView clears ll_normal before adding rows, so a
        // refresh replaces the order rows.
        loadOrderDetail();
    }

    @Override
    public void loadPaidPatternResult (PayMode payMode) {

    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown runs.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
