/*
 * Edits the Alipay withdrawal account: the real name, account and ID number. The values arrive as
 * intent extras and prefill three inputs. On save, any empty field gets an inline error. When all
 * three are filled, they are sent URL-encoded as a GET request. A successful reply posts an
 * EditAlipayResultEvent on RxBus and closes the screen, so a subscriber such as EncashmentActivity
 * can reload the account. A failed reply shows a toast and keeps the user on this screen.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.event.EditAlipayResultEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.lzy.okgo.request.GetRequest;
import com.rey.material.widget.Button;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的提现账号设置
 */
public class EncashmentAccountSettingActivity extends BaseActivity {

    public static final String TOOLBAR_TITLE = "提现账号设置";
    /**
     * Hold the intent values until initView copies them into the inputs, then the latest input
     * text once save is pressed.
     */
    private String alipayAccount, alipayRealName, idCardNo;
    @BindView(R.id.edit_alipay_account) EditText editAlipayAccount;
    @BindView(R.id.edit_real_name) EditText editAlipayRealName;
    @BindView(R.id.edit_identity_card) EditText editIdentityCard;
    @BindView(R.id.btn_save) Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encashment_account_setting);
        ButterKnife.bind(this);
        // The extras must be read first, because initView fills the inputs from these fields.
        handleIntent();
        initView();
    }

    private void handleIntent() {
        alipayAccount = getIntent().getStringExtra("alipayAccount");
        alipayRealName = getIntent().getStringExtra("alipayRealName");
        idCardNo = getIntent().getStringExtra("idCardNo");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only non-empty extras are copied; a missing or empty extra leaves the input blank. Each
     * setSelection puts the cursor after the copied text.
     */
    private void initView() {
        setTitleAndBackspace(TOOLBAR_TITLE);

        if (!TextUtils.isEmpty(alipayRealName)) {
            editAlipayRealName.setText(alipayRealName);
            editAlipayRealName.setSelection(alipayRealName.length());
        }

        if (!TextUtils.isEmpty(alipayAccount)) {
            editAlipayAccount.setText(alipayAccount);
            editAlipayAccount.setSelection(alipayAccount.length());
        }

        if (!TextUtils.isEmpty(idCardNo)) {
            editIdentityCard.setText(idCardNo);
            editIdentityCard.setSelection(idCardNo.length());
        }
    }

    @OnClick(R.id.btn_save) void toSaveAccount() {
        alipayRealName = editAlipayRealName.getText().toString();
        alipayAccount = editAlipayAccount.getText().toString();
        idCardNo = editIdentityCard.getText().toString();
        // Any single empty field blocks the request. The nested checks then mark each empty field
        // on its own, so two blanks show two errors.
        if (TextUtils.isEmpty(alipayRealName) || TextUtils.isEmpty(alipayAccount) || TextUtils.isEmpty(idCardNo)) {
            if (StringUtils.isEmpty(alipayRealName)) {
                editAlipayRealName.setError(getResources().getString(R.string.please_input_real_name));
            }
            if (StringUtils.isEmpty(alipayAccount)) {
                editAlipayAccount.setError(getResources().getString(R.string.please_input_alipay_account));
            }
            if (StringUtils.isEmpty(idCardNo)) {
                editIdentityCard.setError(getResources().getString(R.string.please_input_identity_card));
            }
        } else {
            postAccountInfo(alipayRealName, alipayAccount, idCardNo);
        }
    }

    /**
     * URL-encodes a query parameter value so user input cannot alter the query.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value; Java always supports UTF-8, so this branch is not
            // reached in practice. A value such as "a b&c" is encoded as "a+b%26c" and cannot add
            // query parameters.
            return value;
        }
    }

    /**
     * The parameters shadow the fields but hold the same values, because toSaveAccount assigns
     * both just before this call.
     */
    private void postAccountInfo(String alipayRealName,String alipayAccount,String idCardNo) {
        String url = String.format("https://api.learning-mall.example/sale/home/user/my/distribution/aliPayEdit?aliPayRealName=%s&aliPayAccountName=%s&idCardNo=%s",encodeParam(alipayRealName),encodeParam(alipayAccount),encodeParam(idCardNo));
        GetRequest getRequest = new GetRequest(url);
        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result, Call call, Response response) {
                // Success is announced before finish(), so subscribers refresh while this screen
                // closes.
                if(result!=null&&result.Success){
                    EditAlipayResultEvent event = new EditAlipayResultEvent();
                    event.success = true;
                    RxBus.getDefault().post(event);
                    ToastUtils.showToastInUIQueue("设置成功");
                    finish();
                }else if (result != null) {
                    ToastUtils.showToastInUIQueue(result.Msg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Any transport or parse failure ends in a generic toast. The inputs keep their
                // text so the user can retry.
                ToastUtils.showToastInUIQueue(EncashmentAccountSettingActivity.this,R.string.request_fail);
            }
        });
    }
}
