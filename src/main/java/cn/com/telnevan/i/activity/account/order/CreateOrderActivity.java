/*
 * Builds the order-confirmation screen from the cart IDs passed in the launching Intent. It posts
 * those IDs to the pre-commit endpoint and shows the returned total, the account and learning-card
 * balances, the coupon list and the cart tree. The user can apply one coupon, picked in
 * SelectCouponActivity under request code 999, and can enter card and balance amounts in a dialog.
 * Each choice stores a BigDecimal deduction field and calls countNeedPayAndShow, which rebuilds
 * the remaining payable bigDecimal_yzf from PayTotal by subtracting the coupon, then the card,
 * then the balance. Submitting posts the same IDs with the chosen deductions, phone and coupon,
 * then opens PayActivity and finishes.
 */
package cn.com.telnevan.i.activity.account.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.SelectCouponActivity;
import cn.com.telnevan.i.activity.WebViewActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.AgreementBean;
import cn.com.telnevan.i.bean.creadt_order.CreateOrderBean;
import cn.com.telnevan.i.bean.creadt_order.PayOrderBean;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.bean.my_account.trolley.TrolleyClassItem;
import cn.com.telnevan.i.bean.my_account.trolley.TrolleyCourseItem;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.FlavorUtils;
import cn.com.telnevan.i.utils.MathUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.expandable_recyclerview.adapter.BaseExpandableAdapter;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractAdapterItem;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fields hold the fetched order data and the user's three deduction choices, and every screen
 * update goes through countNeedPayAndShow, so createOrderBean must be loaded before any path that
 * calls it.
 */
public class CreateOrderActivity extends BaseActivity {

    private String TOOLBAR_TITLE = "提交订单";
    @BindView(R.id.button_ok)
    public Button button_ok;
    @BindView(R.id.check_agreement)
    public CheckBox check_agreement;
    @BindView(R.id.tv_agreement)
    public TextView tv_agreement;

    @BindView(R.id.iv_y)
    public ImageView iv_y;
    @BindView(R.id.iv_x)
    public ImageView iv_x;
    @BindView(R.id.iv_ye)
    public ImageView iv_ye;

    @BindView(R.id.tv_y_count)
    public TextView tv_y_count;
    @BindView(R.id.tv_y_d)
    public TextView tv_y_d;

    @BindView(R.id.tv_ye1)
    public TextView tv_ye1;
    @BindView(R.id.tv_ye_d)
    public TextView tv_ye_d;

    @BindView(R.id.tv_x1)
    public TextView tv_x1;
    @BindView(R.id.tv_x_d)
    public TextView tv_x_d;

    @BindView(R.id.tv_m)
    public TextView tv_m;
    @BindView(R.id.tv_money)
    public TextView tv_money;

    @BindView(R.id.tv_a_cxjm)
    public TextView tv_a_cxjm;
    @BindView(R.id.tv_a_yhq)
    public TextView tv_a_yhq;
    @BindView(R.id.tv_a_xxk)
    public TextView tv_a_xxk;
    @BindView(R.id.tv_a_zhye)
    public TextView tv_a_zhye;

    @BindView(R.id.et_phone)
    public EditText et_phone;

    @BindView(R.id.recyclerView_class)
    public RecyclerView recyclerView_class;
    /**
     * Intent extra key under which the caller passes the serializable list of cart IDs that
     * getClassId reads.
     */
    public static final String CLASS_LIST_TAG = "class_list";
    /**
     * Filled by getClassId just before the pre-commit request, and sent unchanged again in
     * submitOrder.
     */
    private List<String> list_createOrder_id;// 课程ID的集合
    /**
     * Balances arrive as strings built from the server numbers, or "0.00" when the pre-commit call
     * does not succeed; every comparison parses them back with MathUtils.formatComma2BigDecimal.
     */
    public String balance;
    public String card_balance;
    /**
     * Coupon currently chosen, or null; it is handed back to SelectCouponActivity as the
     * preselection, and its CouponId is sent on submit.
     */
    public Discount discount = null;
    /**
     * Null means the deduction is not in use; countNeedPayAndShow treats null and non-positive
     * values the same way.
     */
    public BigDecimal bigDecimal_yhq;//所选优惠券抵扣的金额
    public BigDecimal bigDecimal_xxk;//所选学习卡抵扣的金额
    public BigDecimal bigDecimal_zhye;//所选账户余额抵扣的金额
    /**
     * Remaining amount to pay after all deductions, recomputed from PayTotal on each
     * countNeedPayAndShow call and used to cap what the pay dialog accepts.
     */
    public BigDecimal bigDecimal_yzf = new BigDecimal(0);
    /**
     * Coupons from the pre-commit response; it is replaced by a new list on every successful
     * callback, so it is empty when the response failed.
     */
    public ArrayList<Discount> list_yhq;
    public CreateOrderBean createOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        setTitleAndBackspace(TOOLBAR_TITLE);
        ButterKnife.bind(this);

        // The request is asynchronous, so the phone prefill and agreement setup below run before
        // the order data arrives.
        getOrderInfo();
        // Prefill the contact phone with the logged-in user's Mobile when user data exists,
        // otherwise with the phone held by the application.
        if (BaseApplication.getInstance().getUserData() == null) {
            et_phone.setText(BaseApplication.getInstance().phone);
        } else {
            et_phone.setText(BaseApplication.getInstance().getUserData().Mobile);
        }
        initAgreement();
    }

    @Override
    protected void onDestroy() {
        // Drops any RxBus subscriptions registered for this activity so they do not outlive it.
        RxBus.getDefault().unSubscribe(this);
        super.onDestroy();
    }

    /**
     * Click handler for the coupon row; it opens the picker with the full list and the current
     * choice, and the picked coupon comes back in onActivityResult.
     */
    public void onClick_y(View view) {
        if (list_yhq == null || list_yhq.size() == 0) {
            ToastUtils.showToast("无可用优惠券");
        } else {
            Intent intent = new Intent(this, SelectCouponActivity.class);
            intent.putExtra("data", list_yhq);
            intent.putExtra("select", discount);
            startActivityForResult(intent, 999);
        }
    }

    public void onClick_x(View view) {
        // A card amount can be entered only when the parsed card balance is positive; type 1
        // selects the card branch of showPayDialog.
        if (MathUtils.formatComma2BigDecimal(card_balance).doubleValue() <= 0) {
            ToastUtils.showToast("学习卡余额为0，不能使用");
        } else {
            showPayDialog(1);
        }
    }

    public void onClick_ye(View view) {
        // Same guard for the account balance; type 2 selects the balance branch.
        if (MathUtils.formatComma2BigDecimal(balance).doubleValue() <= 0) {
            ToastUtils.showToast("账户余额为0，不能使用");
        } else {
            showPayDialog(2);
        }
    }

    //type=1 学习卡,2=账户余额
    public void showPayDialog(final int type) {
        // Chooses the title, the available amount b and the amount already applied for the source;
        // b and used are copied into finals so the listeners below can read them.
        String title = "";
        String b = "";
        BigDecimal used = null;
        if (type == 1) {
            title = "使用学习卡";
            b = card_balance;
            used = bigDecimal_xxk;
        } else if (type == 2) {
            title = "使用账户余额";
            b = balance;
            used = bigDecimal_zhye;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_money);
        final EditText editText = (EditText) view.findViewById(R.id.et_money);
        tv_title.setText(getString(R.string.str_d_x, "¥" + b));
        final String finalB = b;
        final BigDecimal finalUsed = used;
        // Prefill rule: an applied amount is shown again. Otherwise the field shows the largest
        // usable amount, the smaller of balance and remaining payable; for example, payable 80
        // with balance 50 shows 50, and payable 30 shows 30. A trailing ".00" is stripped so whole
        // amounts show as integers.
        if (used != null) {
            editText.setText(MathUtils.formatCommaAnd2Point(used).replace(".00", ""));
        } else {
            //显示可使用的最大金额
            if (bigDecimal_yzf.doubleValue() > MathUtils.formatComma2BigDecimal(b).doubleValue()) {
                editText.setText(b.replace(".00", ""));
            } else if (MathUtils.formatComma2BigDecimal(bigDecimal_yzf).floatValue() > 0) {
                editText.setText(MathUtils.formatCommaAnd2Point(bigDecimal_yzf).replace(".00", ""));
            } else {
                // With nothing left to pay, the method returns here and the dialog is never built.
                showToast("应支付金额为0元");
                return;
            }
        }
        // Puts the caret after the prefilled text so typing appends to it.
        editText.setSelection(editText.getText().toString().length());

        // Cleans the input on every edit; each setText inside afterTextChanged fires the watcher
        // again, and that call then sees the corrected text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("test", "beforeTextChanged :" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("test", "beforeTextChanged :" + s.toString());
                String str = s.toString();
                if (str.contains(".")) {
                    // Limits input to two decimals: in "12.345" the dot is at index 2 and 6-1-2 =
                    // 3 digits follow, so the text becomes "12.34".
                    if ((str.length() - 1 - str.indexOf(".")) > 2) {
                        str = str.substring(0, str.indexOf(".") + 3);
                        editText.setText(str);
                        editText.setSelection(str.length());
                    }
                }
                // A lone "." becomes "0." with the caret after the dot.
                if (str.toString().trim().substring(0).equals(".")) {
                    str = "0" + str;
                    editText.setText(str);
                    editText.setSelection(2);
                }

                // A leading zero not followed by a dot, such as "05", collapses to "0".
                if (str.toString().startsWith("0") && str.toString().trim().length() > 1
                        && !str.toString().substring(1, 2).equals(".")) {
                    editText.setText(str.subSequence(0, 1));
                    editText.setSelection(1);
                } else if (finalUsed == null) {
                    if (MathUtils.formatComma2BigDecimal(s.toString()).doubleValue() > MathUtils.formatComma2BigDecimal(finalB).doubleValue()) {
                        editText.setText(finalB.replace(".00", ""));
                        editText.setSelection(editText.getText().toString().length());
                    }
                    if (MathUtils.formatComma2BigDecimal(editText.getText().toString()).doubleValue() > bigDecimal_yzf.doubleValue()) {
                        editText.setText(MathUtils.formatCommaAnd2Point(bigDecimal_yzf).replace(".00", ""));
                        editText.setSelection(editText.getText().toString().length());
                    }
                } else {
                    // Editing an applied amount: that amount is already subtracted from
                    // bigDecimal_yzf, so it is added back before capping. Example: payable 30,
                    // previous 20 and balance 100 give min(50, 100) = 50.
                    double bb = Math.min(MathUtils.add(bigDecimal_yzf.doubleValue(), finalUsed.doubleValue()),
                            MathUtils.formatComma2BigDecimal(finalB).doubleValue());
                    if (MathUtils.formatComma2BigDecimal(s.toString()).doubleValue() > bb) {
                        editText.setText(MathUtils.formatCommaAnd2Point(bb).replace(".00", ""));
                        editText.setSelection(editText.getText().toString().length());
                    }
                }

            }
        });

        // The dialog cannot be dismissed by tapping outside, so the user must press confirm,
        // cancel or back.
        final Dialog mDialog = new Dialog(this);
        mDialog.applyStyle(R.style.PaySimpleDialogLight)
                .title(title)
                .contentView(view)
                .contentMargin(50, 0, 50, 20)//左，上，右，下
                .positiveAction("确定")
                .negativeAction("取消")
                .cancelable(true)
                .canceledOnTouchOutside(false) //点击外部不取消
                .negativeActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves the stored amount unchanged and toggles the soft input
                        // with HIDE_NOT_ALWAYS to drop the keyboard the field opened.
                        mDialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                })
                .positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm stores the typed amount for the chosen source and recomputes
                        // totals. cardAndBalance runs afterwards, so its clear icon and listener
                        // are the ones left on the row.
                        if (type == 1) {
                            bigDecimal_xxk = MathUtils.formatComma2BigDecimal(editText.getText().toString().trim());
                        } else if (type == 2) {
                            bigDecimal_zhye = MathUtils.formatComma2BigDecimal(editText.getText().toString().trim());
                        }
                        countNeedPayAndShow();
                        mDialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        cardAndBalance(type);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker's request code with RESULT_OK is handled; data is read without a
        // null check, so the picker must return the Discount under "data".
        if (requestCode == 999 && resultCode == RESULT_OK) {
            discount = (Discount) data.getSerializableExtra("data");
            // DiscountType 1 is a rate out of 10: PayTotal 200 with ParValue 8 gives 200 × (10 −
            // 8) / 10 = 40 off. Any other type deducts ParValue as a fixed amount.
            if (discount.DiscountType == 1) {//按折扣计算
                bigDecimal_yhq = MathUtils.formatComma2BigDecimal(createOrderBean.Data.PayTotal * (10.0F - discount.ParValue) / 10.0F);
            } else {//按面值抵扣
                bigDecimal_yhq = MathUtils.formatComma2BigDecimal(discount.ParValue);
            }
            // Card and balance amounts were capped against the old payable amount, so both are
            // cleared and must be entered again after a coupon change.
            bigDecimal_xxk = null;
            bigDecimal_zhye = null;
            countNeedPayAndShow();

            // Swaps the coupon arrow for a clear icon that removes the coupon.
            selectCoupon();
        }
    }

    /**
     * 获取待售课程的具体信息
     */
    private void getOrderInfo() {
        // The loading dialog stays up until one of the callbacks dismisses it. getClassId must run
        // first because the request body reads list_createOrder_id.
        DialogUtils.showLoadingDialog(this);
        getClassId();
        Map map = ParamsUtils.getMap();
        map.put("lstOrderCart", JSON.toJSON(list_createOrder_id));
        JSONObject jo = new JSONObject(map);
        PostRequest postRequest = (PostRequest) OkGo.post("https://api.shop.example/Order/OrderInfo/GetPreCommitInfo").upJson(jo.toString());
        postRequest.execute(new JsonCallback<CreateOrderBean>() {
            @Override
            public void onSuccess(CreateOrderBean o, Call call, Response response) {
                // createOrderBean is stored even when the response failed, but showView, which
                // needs Data, runs only when Success is true.
                createOrderBean = o;
                list_yhq = new ArrayList<>();
                if (o != null && o.Success) {
                    balance = "" + o.Data.Balance;
                    card_balance = "" + o.Data.LearnCardBalance;
                    list_yhq.addAll(o.Data.lstCouponRet);
                    showView();
                } else {
                    balance = "0.00";
                    card_balance = "0.00";
                }
                // The balance labels and coupon count are set on both branches, so a failed load
                // shows zeros instead of stale text.
                tv_ye1.setText(getString(R.string.str_d_ye, MathUtils.formatComma2BigDecimal(balance)));
                tv_x1.setText(getString(R.string.str_d_x, MathUtils.formatComma2BigDecimal(card_balance)));
                int size = list_yhq.size();
                tv_y_count.setText(getString(R.string.str_d_yh, size + ""));
                DialogUtils.disMissLoadingDialog();
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
            }
        });
    }

    private void showView() {
        // tv_m starts at the full total; countNeedPayAndShow at the end overwrites it with the
        // amount after deductions.
        if (createOrderBean != null && createOrderBean.Data != null) {
            tv_m.setText(MathUtils.formatCommaAnd2Point(createOrderBean.Data.PayTotal));
        }
        showClass();
        // The card row is hidden when the card balance is not positive. The flavor check below
        // hides the card and balance rows whatever the balances are.
        if (createOrderBean.Data.LearnCardBalance <= 0) {
            findViewById(R.id.layout_x).setVisibility(View.GONE);
            findViewById(R.id.view_x).setVisibility(View.GONE);
        }
        if (FlavorUtils.isZK()) {
            findViewById(R.id.layout_x).setVisibility(View.GONE);
            findViewById(R.id.view_x).setVisibility(View.GONE);
            findViewById(R.id.layout_ye).setVisibility(View.GONE);
        }
        // First totals pass, with no deductions chosen yet.
        countNeedPayAndShow();
    }

    private BaseExpandableAdapter mBaseExpandableAdapter;

    private void showClass() {
        // The adapter is built only when the response has a non-empty cart list; otherwise the
        // list view is left as it was.
        if (createOrderBean.Data != null && createOrderBean.Data.lstOrderCartRet != null && createOrderBean.Data.lstOrderCartRet.size() > 0) {
            initAdapter(createOrderBean.Data.lstOrderCartRet);
        }
    }

    private final int ITEM_TYPE_CLASS = 1;
    private final int ITEM_TYPE_COURSE = 2;

    private void initAdapter(List<ProductShoppingCar> list) {
        // Any earlier adapter is emptied and refreshed before it is replaced.
        if (mBaseExpandableAdapter != null) {
            mBaseExpandableAdapter.clear();
            mBaseExpandableAdapter.notifyDataSetChanged();
        }
        // Rows are chosen by node class: a ProductShoppingCar node is type 1 and a nested
        // CourseShopping node is type 2. getItemView builds the matching item and returns null for
        // any other type.
        mBaseExpandableAdapter = new BaseExpandableAdapter(list) {
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                AbstractAdapterItem item = null;
                int itemType = (int) type;
                switch (itemType) {
                    case ITEM_TYPE_CLASS:
                        item = new TrolleyClassItem(null);
                        break;
                    case ITEM_TYPE_COURSE:
                        item = new TrolleyCourseItem(R.layout.layout_trolley_course_item, null);
                        break;
                    default:

                        break;
                }
                return item;
            }

            @Override
            public Object getItemViewType(Object t) {
                if (t instanceof ProductShoppingCar) {
                    return ITEM_TYPE_CLASS;
                } else if (t instanceof ProductShoppingCar.CourseShopping) {
                    return ITEM_TYPE_COURSE;
                }
                return -1;
            }
        };

        recyclerView_class.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Old child views are removed before the new adapter is attached.
        recyclerView_class.removeAllViews();
        recyclerView_class.setAdapter(mBaseExpandableAdapter);
    }

    private void selectCoupon() {
        // After a coupon is applied, its arrow becomes a clear icon. Tapping it restores the
        // arrow, drops the coupon and recomputes the totals.
        iv_y.setImageResource(R.mipmap.cha);
        iv_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_y.setImageResource(R.mipmap.ic_action_navigation_chevron_right);
                discount = null;
                bigDecimal_yhq = null;
                countNeedPayAndShow();
            }
        });
    }

    private void cardAndBalance(final int type) {
        // Shows a clear icon on the card (type 1) or balance (type 2) row. Tapping it clears only
        // that deduction and recomputes.
        ImageView iv = type == 1 ? iv_x : iv_ye;
        iv.setImageResource(R.mipmap.cha);
        final ImageView finalIv = iv;
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalIv.setImageResource(R.mipmap.ic_action_navigation_chevron_right);
                if (type == 1) {
                    bigDecimal_xxk = null;
                } else if (type == 2) {
                    bigDecimal_zhye = null;
                }
                countNeedPayAndShow();
            }
        });
    }

    private void unCardAndBalance(final int type) {
        // Restores the row's arrow and removes the clear listener; countNeedPayAndShow calls this
        // whenever that deduction is unused.
        ImageView iv = type == 1 ? iv_x : iv_ye;
        iv.setImageResource(R.mipmap.ic_action_navigation_chevron_right);
        iv.setOnClickListener(null);
    }

    /**
     * 抵扣完成后，计算需要支付的金额
     */
    private void countNeedPayAndShow() {
        // The order total line always shows the undiscounted PayTotal.
        tv_money.setText("¥" + MathUtils.formatCommaAnd2Point(createOrderBean.Data.PayTotal));

        //促销减免
        double bb = MathUtils.sub(createOrderBean.Data.PayTotal, createOrderBean.Data.PayTotal);
        if (bb > 0) {
            findViewById(R.id.layout_cxjm).setVisibility(View.VISIBLE);
            tv_a_cxjm.setText("-¥" + MathUtils.formatCommaAnd2Point(bb));
        } else {
            findViewById(R.id.layout_cxjm).setVisibility(View.GONE);
        }
        // Payable is rebuilt from PayTotal on every call, so repeated calls never subtract twice.
        // Example: PayTotal 100, coupon 30, card 50 and no balance leave 20.
        bigDecimal_yzf = new BigDecimal(createOrderBean.Data.PayTotal);

        if (bigDecimal_yhq != null && bigDecimal_yhq.doubleValue() > 0) {
            bigDecimal_yzf = MathUtils.sub(bigDecimal_yzf, bigDecimal_yhq);
            findViewById(R.id.layout_yhq).setVisibility(View.VISIBLE);
            // When the coupon meets or exceeds the total, the summary line shows the total as the
            // reduction, while the coupon row still shows the full coupon value.
            if (bigDecimal_yzf.floatValue() <= 0) {
                tv_a_yhq.setText("-¥" + MathUtils.formatCommaAnd2Point(createOrderBean.Data.PayTotal));

            } else {
                tv_a_yhq.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_yhq));
            }
            tv_y_d.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_yhq));
            tv_y_d.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            findViewById(R.id.layout_yhq).setVisibility(View.GONE);
            tv_y_d.setText("未使用");
            tv_y_d.setTextColor(getResources().getColor(R.color.secondary_text));
        }

        // The card amount is subtracted after the coupon; the dialog's caps keep it within what
        // the coupon leaves.
        if (bigDecimal_xxk != null && bigDecimal_xxk.doubleValue() > 0) {
            bigDecimal_yzf = MathUtils.sub(bigDecimal_yzf, bigDecimal_xxk);
            findViewById(R.id.layout_xxk).setVisibility(View.VISIBLE);
            tv_a_xxk.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_xxk));
            tv_x_d.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_xxk));
            tv_x_d.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            findViewById(R.id.layout_xxk).setVisibility(View.GONE);
            tv_x_d.setText("未使用");
            tv_x_d.setTextColor(getResources().getColor(R.color.secondary_text));
            // An unused card resets its row to the plain arrow so no clear listener remains.
            unCardAndBalance(1);
        }

        if (bigDecimal_zhye != null && bigDecimal_zhye.doubleValue() > 0) {
            bigDecimal_yzf = MathUtils.sub(bigDecimal_yzf, bigDecimal_zhye);
            findViewById(R.id.layout_zhye).setVisibility(View.VISIBLE);
            tv_a_zhye.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_zhye));
            tv_ye_d.setText("-¥" + MathUtils.formatCommaAnd2Point(bigDecimal_zhye));
            tv_ye_d.setTextColor(getResources().getColor(R.color.text_red));
        } else {
            findViewById(R.id.layout_zhye).setVisibility(View.GONE);
            tv_ye_d.setText("未使用");
            tv_ye_d.setTextColor(getResources().getColor(R.color.secondary_text));
            unCardAndBalance(2);
        }

        // The formatted amount has its commas removed before parsing. A non-positive result shows
        // 0 and relabels the button from submitting the order to confirming payment.
        String money = MathUtils.formatCommaAnd2Point(bigDecimal_yzf);
        if (Float.valueOf(money.replace(",", "")) > 0) {
            tv_m.setText(money);
            button_ok.setText("提交订单");
        } else {
            tv_m.setText("0");
            button_ok.setText("确认支付");
        }
    }

    /**
     * 获取递交给服务器的课程ID集合
     */
    private void getClassId() {
        // Reads the list the caller stored under CLASS_LIST_TAG; if the extra is missing this
        // field becomes null.
        list_createOrder_id = (List<String>) getIntent().getSerializableExtra(CLASS_LIST_TAG);
    }

    private String getClass_ProductId() {
        String class_id = "";
        return class_id;
    }

    private void initAgreement() {
        // Hides the agreement checkbox and link, which also makes the agreement check in
        // onCreateOrderClick pass.
        check_agreement.setVisibility(View.INVISIBLE);
        tv_agreement.setVisibility(View.GONE);
    }

    AgreementBean.ItemBean itemBean;

    @OnClick(R.id.tv_agreement)
    public void toWebView() {
        // Opens the agreement URL in WebViewActivity; it does nothing while itemBean is null.
        if (itemBean != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", itemBean.url);
            startActivity(intent);
        }
    }

    @OnClick(R.id.button_ok)
    public void onCreateOrderClick() {
        // The agreement must be ticked only while the checkbox is VISIBLE; otherwise submission
        // starts at once behind a loading dialog.
        if (check_agreement.getVisibility() == View.VISIBLE && !check_agreement.isChecked()) {
            ToastUtils.showToast(R.string.read_agreement);
        } else {
            DialogUtils.showLoadingDialog(this);
            submitOrder();
        }
    }

    private void submitOrder() {
        PostRequest postRequest = OkGo.post("https://api.shop.example/Order/OrderInfo/CreateOrder");

        List<String> list = new ArrayList<>();
        if (discount != null) {
            list.add(discount.CouponNo);
        }
        // Unused deductions are sent as zero, and these fields stay non-null after submitting.
        if (bigDecimal_xxk == null) {
            bigDecimal_xxk = new BigDecimal(0);
        }
        if (bigDecimal_zhye == null) {
            bigDecimal_zhye = new BigDecimal(0);
        }
        Map map = ParamsUtils.getMap();
        // The body carries the same cart IDs as the pre-commit request, the two typed amounts and
        // the phone, plus couponId only when a coupon is chosen.
        map.put("lstOrderCart", JSON.toJSON(list_createOrder_id));
        map.put("discountLearnCard", bigDecimal_xxk.doubleValue());
        map.put("discountBalance", bigDecimal_zhye.doubleValue());
        map.put("phone", et_phone.getText().toString().trim());
        if (discount != null) {
            map.put("couponId", discount.CouponId);
        }

        JSONObject jo = new JSONObject(map);
        postRequest.upJson(jo.toString());
        postRequest.execute(new JsonCallback<PayOrderBean>() {
            @Override
            public void onSuccess(PayOrderBean payOrderBean, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // On success, RESULT_OK is set for the caller before PayActivity opens. OrderState
                // 2 passes type 1 and any other state passes type 0.
                if (payOrderBean.Success) {
                    setResult(RESULT_OK);
                    if (payOrderBean.Data.OrderState != 2) {
                        toPayResultView(payOrderBean.Data.OrderId, 0);
                    } else {
                        toPayResultView(payOrderBean.Data.OrderId, 1);
                    }
                } else {
                    // A failure toast adds the server's Msg when one is present.
                    if (TextUtils.isEmpty(payOrderBean.Msg)) {
                        ToastUtils.showToast("提交订单失败，请重试！");
                    } else {
                        ToastUtils.showToast("提交订单失败，请重试！" + payOrderBean.Msg);
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
                ToastUtils.showToast("提交订单失败，请重试！");
            }
        });
    }

    private void toPayResultView(String orderId, int type) {
        // finish() removes this screen, so going back from PayActivity does not return to the
        // order form.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }
}
