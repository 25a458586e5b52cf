/*
 * Shows the payment screen for one order, lets the user choose Alipay or WeChat, starts the
 * payment and reacts to its result. onCreate binds the views and reads the order id and starting
 * state from the intent. It then fetches the order detail from the server, which fills in the
 * labels and may mark the order as paid. Checking a radio button tells the server which payment
 * method to use, through OrderModel. PayResultEvent messages on RxBus switch the screen between
 * the pay, failed and paid states, all kept in the shared field type.
 */
package cn.com.telnevan.i.activity.account.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.OrderDetail;
import cn.com.telnevan.i.bean.my_account.PayMode;
import cn.com.telnevan.i.event.MainPageTabChangeEvent;
import cn.com.telnevan.i.event.PayResultEvent;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.OrderModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.utils.OrderPayHelper;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PayActivity extends BaseActivity {
    /**
     * Values held in type: 0 shows the pay form, 1 the paid state, and 2 a failed payment, which
     * reuses the pay form so the user can retry.
     */
    public static final int FLAG_TYPE_PAY = 0;
    public static final int FLAG_TYPE_PAY_OK = 1;
    public static final int FLAG_TYPE_PAY_ERROR = 2;
    /**
     * Intent extra key read in initView for the starting state; when the extra is absent, the
     * state defaults to FLAG_TYPE_PAY.
     */
    public static final String FLAG_TYPE = "type";
    @BindView(R.id.tv_tile)
    public TextView tv_tile;
    @BindView(R.id.tv_money)
    public TextView tv_money;
    @BindView(R.id.tv_id)
    public TextView tv_id;
    @BindView(R.id.tv_order_time)
    public TextView tv_order_time;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.refresh_layout)
    public VerticalSwipeRefreshLayout refresh_layout;
    @BindView(R.id.tv_pay_mode)
    public TextView txtPayMode;
    @BindView(R.id.layout_pay_mode)
    public ViewGroup payModeLayout;

    @BindView(R.id.layout_zfb)
    public View zfbLayout;
    @BindView(R.id.layout_wx)
    public View wxLayout;
    @BindView(R.id.rb_wx)
    public RadioButton rbWx;
    @BindView(R.id.rb_zfb)
    public RadioButton rbZfb;

    private MenuTextView menu;
    /**
     * Current screen state, set from the intent, from an order fetch that reports State 2, and
     * from PayResultEvent; read by showTypeView, onBtnClick and both back handlers.
     */
    public int type;
    public String orderId;


    private IWXAPI api;

    /**
     * Tapping anywhere on the row checks its radio button, which runs the shared checked listener
     * set up in initEvent.
     */
    @OnClick(R.id.layout_zfb)
    public void clickZfb() {
        rbZfb.setChecked(true);
    }

    @OnClick(R.id.layout_wx)
    public void clickWx() {
        rbWx.setChecked(true);
    }

    private OrderModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitleAndBackspace("");
        // Views must be bound before initView and showTypeView touch them, and initView must run
        // before initEvent because initEvent uses the menu view that initView looks up.
        ButterKnife.bind(this);
        model = new OrderModel();
        initView();
        initEvent();
        showTypeView();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // In this flavor the WeChat row is hidden and Alipay is preselected; since the listener is
        // already attached and orderPayType is still empty, this check also sends "alipay" to the
        // server.
        if (FlavorUtils.isZK()) {
            wxLayout.setVisibility(View.GONE);
            rbZfb.setChecked(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDestroy() {
        // Drops the PayResultEvent subscription that initEvent registered under this activity, so
        // events no longer reach a destroyed screen.
        RxBus.getDefault().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The order id is passed to getOrder even when the extra is missing.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra(FLAG_TYPE, FLAG_TYPE_PAY);
        getOrder(orderId);
        toolbar.setTitle(R.string.order_payment);
        toolbar.inflateMenu(R.menu.menu_item);
        menu = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        menu.setText("刷新");

    }


    /**
     * 事件
     */
    private void initEvent() {
        // Tapping the toolbar menu item reloads the order detail.
        menu.setOnClickAnim((v) -> getOrder(orderId));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is FLAG_TYPE_PAY_OK, so this matches onBackPressedSupport: only a paid order
                // closes without the confirmation dialog.
                if (type != 1) {
                    showBackDialog();
                } else {
                    finish();
                }
            }
        });

        // Acts only on the button that became checked and sets each radio button from its
        // identity, which keeps the two mutually exclusive. Unchecking the other button re-enters
        // this listener with isChecked false, which is ignored. The server is called only when the
        // choice differs from orderPayType. For example, picking WeChat while orderPayType is
        // "alipay" gives payType "weixin" and calls editPayPatternAndPay.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boolean isZfb = false;
                    if (buttonView == rbZfb) {
                        isZfb = true;
                    } else if (buttonView == rbWx) {
                        isZfb = false;
                    }
                    rbZfb.setChecked(rbZfb == buttonView);
                    rbWx.setChecked(rbWx == buttonView);
                    payType = isZfb ? "alipay" : "weixin";
                    if (!orderPayType.equals(payType)) {
                        editPayPatternAndPay(orderId, payType);
                    }
                }
            }
        };
        rbZfb.setOnCheckedChangeListener(listener);
        rbWx.setOnCheckedChangeListener(listener);
        refresh_layout.setOnRefreshListener(() -> {
            refresh_layout.setRefreshing(true);
            getOrder(orderId);
        });

        // Payment results are observed on the main thread because the handler updates views;
        // success switches to the paid view, and failure shows the pay form again with a toast.
        Subscription rxSubscription = RxBus.getDefault().toObserverable(PayResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResultEvent>() {
                    @Override
                    public void call(PayResultEvent payResultEvent) {
                        if (payResultEvent.isSuccess) {
                            type = FLAG_TYPE_PAY_OK;
                            showTypeView();
                        } else {
                            type = FLAG_TYPE_PAY_ERROR;
                            showTypeView();
                            ToastUtils.showToast(R.string.str_pay_error);
                        }
                    }
                });
        // The subscription is stored under this activity so that onDestroy can release it.
        RxBus.getDefault().addSubscription(this, rxSubscription);
    }

    /**
     * 支付模式
     */
    private String payType = "";
    /**
     * Method the server last confirmed through editPayMode. It starts empty, so the first
     * selection always triggers a server update.
     */
    private String orderPayType = "";

    /**
     * 显示类型哟关视图
     */
    private void showTypeView() {
        // The pay and error states share one layout; any other value leaves the views unchanged.
        switch (type) {
            case FLAG_TYPE_PAY:
            case FLAG_TYPE_PAY_ERROR:
                payModeLayout.setVisibility(View.VISIBLE);
                txtPayMode.setVisibility(View.GONE);
                tv_order_time.setVisibility(View.VISIBLE);
                tv_tile.setText(R.string.need_pay);
                btn.setText(R.string.order_paid_immediately_label);
                break;
            case FLAG_TYPE_PAY_OK:
                payModeLayout.setVisibility(View.GONE);
                txtPayMode.setVisibility(View.GONE);
                tv_order_time.setVisibility(View.GONE);
                tv_tile.setText(R.string.str_pay_right);
                btn.setText(R.string.go_to_study);
                break;
        }
    }

    /**
     * 点击按钮
     */
    @OnClick(R.id.btn)
    public void onBtnClick() {
        if (type == FLAG_TYPE_PAY || type == FLAG_TYPE_PAY_ERROR) {
            // 支付未成功
            toPay(orderId, payType);
        } else if (type == FLAG_TYPE_PAY_OK) {
            // 支付成功
            Intent intent = new Intent(this, MainActivity.class);
            // SINGLE_TOP reuses MainActivity when it is already on top; the tab-change event that
            // follows switches it to the study center tab.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            RxBus.getDefault().post(new MainPageTabChangeEvent(FlavorUtils.getMainStudyCenterPos()));
        }
    }

    /**
     * 立刻去支付
     *
     * @param orderId 订单编号
     * @param payType 支付模式
     */
    private void toPay(String orderId, String payType) {
        // An empty or unrecognised payType starts no payment and shows nothing.
        if ("weixin".equals(payType)) {
            OrderPayHelper.payByWeChat(this, orderId);
        } else if ("alipay".equals(payType)) {
            OrderPayHelper.payByAliPay(this, orderId);
        }
    }


    @Override
    public void onBackPressedSupport() {
        if (type != FLAG_TYPE_PAY_OK) {
            showBackDialog();
        } else {
            finish();
        }
    }

    /**
     * 显示返回提醒框
     */
    private void showBackDialog() {
        // The positive action opens the order list and closes this screen; the negative action
        // only dismisses the dialog, so the user stays here to pay.
        DialogUtils.showDialog(getSupportFragmentManager(),
                getResources().getString(R.string.note),
                getString(R.string.cancel_payment_label),
                "确认离开",
                "继续支付",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositiveActionClicked(SimpleDialog.Builder builder) {
                        startActivity(new Intent(PayActivity.this, OrderFormActivity.class));
                        finish();
                    }

                    @Override
                    public void onNegativeActionClicked() {
                    }
                },
                R.style.PaySimpleDialogLight);
    }

    /**
     * 请求订单详情
     *
     * @param id 订单编号
     */
    private void getOrder(String id) {
        // The order id is sent as a query parameter; both callbacks stop the pull-to-refresh
        // spinner.
        OkGo.get("https://api.example/Order/OrderInfo/OrderDetail")
                .params("orderId", id)
                .execute(new JsonCallback<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail orderDetail, Call call, Response response) {
                        refresh_layout.setRefreshing(false);
                        // If the server reports no success, the views keep their previous
                        // contents.
                        if (orderDetail.Success) {
                            // 获取成功；订单状态 2 为已支付，1 为待支付
                            if (orderDetail.Data.State == 2) {
                                type = FLAG_TYPE_PAY_OK;
                                tv_id.setText(getString(R.string.str_order_id, orderDetail.Data.orderNo));
                                // The amount is wrapped in a font tag coloured from the resource
                                // colour and rendered with Html.fromHtml, so only the amount is
                                // highlighted.
                                String m = getString(R.string.str_order_need_pay,
                                        "<font color='" + getResources().getColor(R.color.text_org) + "'>¥"
                                                + MathUtils.formatCommaAnd2Point(orderDetail.Data.NeedPay)
                                                + "</font>");
                                tv_money.setText(Html.fromHtml(m));
                                showTypeView();
                            } else if (orderDetail.Data.State == 1) {
                                tv_id.setText(getString(R.string.str_order_id, orderDetail.Data.orderNo));
                                tv_order_time.setText("下单时间：" + orderDetail.Data.CreatedTime);
                                String m = getString(R.string.str_order_need_pay,
                                        "<font color='" + getResources().getColor(R.color.text_org) + "'>¥"
                                                + MathUtils.formatCommaAnd2Point(orderDetail.Data.NeedPay)
                                                + "</font>");
                                tv_money.setText(Html.fromHtml(m));
                                showTypeView();
                            } else {
                                ToastUtils.showToast("无效的支付订单");
                            }
                        } else {
                            // 请求失败
                            showToast("订单信息获取失败");
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);

                        refresh_layout.setRefreshing(false);
                        showToast("订单信息获取失败");
                    }
                });
    }

    /**
     * 更改支付方式
     *
     * @param orderId 订单编号
     * @param payType 支付方式
     */
    private void editPayPatternAndPay(String orderId, String payType) {
        // Does nothing when the order id or the chosen method is empty. Otherwise it first loads
        // the methods the order allows, then sends the id of the matching one.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payType))
            model.loadPaidPattern(orderId, new LoadObjectListener<PayMode>() {
                @Override
                public void onSuccess(PayMode payMode, Object... datas) {
                    // A null result is ignored with no message to the user.
                    if (payMode != null) {
                        boolean hasPayPattern = false;
                        // Only the first setting whose payPattern equals payType is sent; break
                        // stops the search, and if nothing matches the user gets an error toast.
                        for (PayMode.PaySettingBean bean : payMode.paySetting) {
                            if (payType.equals(bean.payPattern)) {
                                hasPayPattern = true;
                                model.editPayMode(payMode.orderId, String.valueOf(bean.id), new LoadObjectListener<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean baseBean, Object... datas) {
                                        if (!baseBean.Success) {
                                            Logger.i("更改支付方式失败");
                                        } else {
                                            // orderPayType is updated only when the server accepts
                                            // the change, so choosing the same method again makes
                                            // no further request.
                                            orderPayType = bean.payPattern;
                                        }
                                    }

                                    @Override
                                    public void onFail(Response response, Object... datas) {
                                        // Shows the first extra value as the error message when
                                        // the caller supplies one, otherwise a generic message.
                                        if (datas != null && datas.length > 0) {
                                            showToast(datas[0].toString());
                                        } else {
                                            showToast("更改支付方式失败");
                                        }
                                    }
                                });
                                break;
                            }
                        }
                        if (!hasPayPattern) {
                            ToastUtils.showToastInUIQueue(R.string.str_pay_pattern_error);
                        }
                    }
                }

                @Override
                public void onFail(Response response, Object... datas) {
                    // If loading the allowed methods fails, the failure is only logged and the
                    // selection in the UI is left as it is.
                    Logger.i("获取支付方式失败");
                }
            });
    }
}
