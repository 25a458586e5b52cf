/*
 * Takes a withdrawal request. The minimum amount and the balance come from the intent, and the
 * Alipay account is loaded from the server to fill the header. The apply button is enabled only
 * while the amount box has text. Applying requires a complete account and a number at least the
 * minimum. The amount is sent as a GET request, and success posts an ApplyExchangeResultEvent and
 * closes the screen. Editing the account opens EncashmentAccountSettingActivity and listens on
 * RxBus for its EditAlipayResultEvent to reload the account. onDestroy releases the text listener,
 * the RxBus subscriptions and the view bindings.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.distribution.AlipayInfo;
import cn.com.telnevan.i.event.ApplyExchangeResultEvent;
import cn.com.telnevan.i.event.EditAlipayResultEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.lzy.okgo.request.GetRequest;
import com.rey.material.widget.Button;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 提现申请
 */
public class EncashmentActivity extends BaseActivity implements TextWatcher{

    public static final String TOOLBAR_TITLE = "提现申请";
    @BindView(R.id.txt_edit_alipay_alert) TextView txtHeaderMsg;
    @BindView(R.id.btn_edit_alipay) Button btnEditAlipay;
    @BindView(R.id.edit_money) EditText editMoney;
    @BindView(R.id.btn_apply_encashment) Button btnApply;
    @BindView(R.id.txt_prompt) TextView txtPrompt;
    /**
     * Stay null until refreshAlipayInfo succeeds, so applying before the load finishes is rejected
     * as an incomplete account.
     */
    private String alipayAccount,alipayRealName,idCardNo;
    /**
     * The largest amount, taken from the "balance" extra. It is used only in the input hint and
     * does not limit the entered amount.
     */
    private double mostApplyMoney = 0d;
    private static final double DEFAULT_MIN_EXCHANGE_MONEY = 0d;
    private double minExchangeMoney = DEFAULT_MIN_EXCHANGE_MONEY;
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encashment_application);
        // The unbinder is kept so onDestroy can release the views.
        unbinder= ButterKnife.bind(this);
        handleIntent();
        initView();
        // initView runs first so the views exist; the header stays on its layout text until this
        // request returns.
        refreshAlipayInfo();
    }

    @Override
    protected void onDestroy() {
        if (editMoney != null) {
            editMoney.removeTextChangedListener(this);
        }
        // Removes every subscription that toEditAlipay registered under this activity, so a late
        // account event cannot refresh a destroyed screen.
        RxBus.getDefault().unSubscribe(this);

        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void handleIntent() {
        // A missing extra gives 0, so any amount passes the minimum check.
        minExchangeMoney = getIntent().getDoubleExtra("min_exchange",0f);
        mostApplyMoney = getIntent().getDoubleExtra("balance",0d);
    }

    private void initView() {
        setTitleAndBackspace(TOOLBAR_TITLE);

        String hintStr = getResources().getString(R.string.text_hint_most_cash_money);
        btnApply.setEnabled(false);
        editMoney.addTextChangedListener(this);
        // The hint format receives the balance as a double.
        editMoney.setHint(String.format(hintStr,mostApplyMoney));
        txtPrompt.setText(getText(R.string.text_encashment_prompt).toString());
    }

    private void refreshHeaderMsg(){
        String msg;
        // An empty account shows an orange prompt and a "set up" label; otherwise the account
        // appears in the normal text color with a "modify" label.
        if(TextUtils.isEmpty(alipayAccount)) {
            txtHeaderMsg.setTextColor(getResources().getColor(R.color.text_org));
            txtHeaderMsg.setText(getResources().getText(R.string.text_alert_bind_alipay));
            btnEditAlipay.setText(getResources().getText(R.string.to_setting));
        }else {
            msg = String.format(getResources().getText(R.string.text_alipay_account).toString(),alipayAccount);
            txtHeaderMsg.setTextColor(getResources().getColor(R.color.primary_text));
            txtHeaderMsg.setText(msg);
            btnEditAlipay.setText(getResources().getText(R.string.modify));
        }
    }

    /**
     * 跳转修改支付宝信息
     */
    @OnClick(R.id.btn_edit_alipay) void toEditAlipay(){
        // Each click adds one more subscription. All of them stay until onDestroy, so after
        // several visits one successful edit triggers several reloads.
        Subscription subscription = RxBus.getDefault().toObserverable(EditAlipayResultEvent.class)
                .subscribe(new Action1<EditAlipayResultEvent>() {
                    @Override
                    public void call(EditAlipayResultEvent event) {
                        if(event.success){
                            refreshAlipayInfo();
                        }
                    }
                });
        RxBus.getDefault().addSubscription(this, subscription);
        Intent intent = new Intent(this,EncashmentAccountSettingActivity.class);
        intent.putExtra("alipayAccount",alipayAccount);
        intent.putExtra("alipayRealName",alipayRealName);
        intent.putExtra("idCardNo",idCardNo);
        startActivity(intent);
    }

    /**
     * 申请提现
     */
    @OnClick(R.id.btn_apply_encashment) void applyExchange(){
        // All three account values must be present; one missing value stops the request with a
        // toast.
        if(TextUtils.isEmpty(alipayAccount)||TextUtils.isEmpty(alipayRealName)||TextUtils.isEmpty(idCardNo)){
            ToastUtils.showToastInUIQueue(R.string.str_account_incomplete);
        }else {
            String money = editMoney.getText().toString();
            if(!TextUtils.isEmpty(money)){
                double value;
                try {
                    // Text that is not a number, such as "." or "1.2.3", lands in the catch and
                    // shows the same toast as an empty amount.
                    value = Double.valueOf(money);
                } catch (NumberFormatException e) {
                    ToastUtils.showToastInUIQueue("请输入提现金额");
                    return;
                }
                // With a minimum of 10, an input of "5" opens the dialog and nothing is sent. An
                // input of "10" passes.
                if(value<minExchangeMoney){
                    showMoneyLessDialog(minExchangeMoney);
                }else {
                    // The raw text is sent, not the parsed value, so "010" goes out as "010".
                    String url = String.format("https://api.learning-mall.example/sale/home/user/my/distribution/exchange/apply?money=%s",money);
                    GetRequest getRequest = new GetRequest(url);
                    getRequest.execute(new JsonCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean result, Call call, Response response) {
                            if(result!=null){
                                // Success is posted before finish(), so a screen subscribed to the
                                // event can refresh its balance.
                                if(result.Success){
                                    ApplyExchangeResultEvent event = new ApplyExchangeResultEvent();
                                    event.success = true;
                                    RxBus.getDefault().post(event);
                                    ToastUtils.showToastInUIQueue("申请成功");
                                    finish();
                                }else{
                                    ToastUtils.showToastInUIQueue(result.Msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(call, response, e);
                            ToastUtils.showToastInUIQueue(EncashmentActivity.this,R.string.request_fail);
                        }
                    });
                }
            }else {
                ToastUtils.showToastInUIQueue("请输入提现金额");
            }

        }
    }

    /**
     * 获取支付宝信息
     */
    private void refreshAlipayInfo(){
        GetRequest getRequest = new GetRequest("https://api.learning-mall.example/sale/home/user/my/distribution/aliPayInfo");
        getRequest.execute(new JsonCallback<AlipayInfo>() {
            @Override
            public void onSuccess(AlipayInfo result, Call call, Response response) {
                if(result!=null&&result.Success){
                    alipayAccount = result.aliPayAccountName;
                    alipayRealName = result.aliPayRealName;
                    idCardNo = result.idCardNo;
                    // The response can arrive after unbind has nulled the views, so the header is
                    // updated only while they still exist.
                    if (txtHeaderMsg != null) {
                        refreshHeaderMsg();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToastInUIQueue(EncashmentActivity.this,R.string.request_fail);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text, even a lone ".", enables the button; applyExchange does the real validation.
        btnApply.setEnabled(s.length()>0);
    }

    private void showMoneyLessDialog(double minMoney){
        String title = "提示";
        String sure = "知道了";
        // The minimum is concatenated as a double, so a minimum of 10 reads as 10.0.
        String[] content = {"单次金额不能少于"+minMoney+"元"};
        DialogUtils.showAndroidRadioDialog(this, title, sure, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
