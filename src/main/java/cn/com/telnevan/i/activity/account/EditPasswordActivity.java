/*
 * Changes the user's password. A submit action view is placed in the toolbar. Tapping it validates
 * the three fields in order and stops with a toast at the first failure. It then shows a loading
 * dialog and posts the old, new and confirm values as JSON. An accepted reply sends a re-login
 * notice to the application's logout handler and closes the screen, and a rejected reply shows the
 * server's message.
 */
package cn.com.telnevan.i.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.ValidateErrors;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.view.MenuTextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.rey.material.widget.EditText;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用于显示 修改密码界面
 */
public class EditPasswordActivity extends BaseActivity {

    /**
     * These fields are bound in onCreate and read only inside the submit listener. Each value is
     * trimmed before every check and before it is sent.
     */
    @BindView(R.id.edit_old_password)
    public EditText edit_old_password;

    @BindView(R.id.edit_new_password)
    public EditText edit_new_password;

    @BindView(R.id.edit_new_password_verify)
    public EditText edit_new_password_verify;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_edit);
        setTitleAndBackspace("修改密码");
        unbinder = ButterKnife.bind(this);

        // The single menu item must use a MenuTextView as its action view, otherwise the cast
        // fails. Its label comes from the icon_submit string.
        toolbar.inflateMenu(R.menu.menu_item);
        MenuItem bookmarkItem = toolbar.getMenu().findItem(R.id.menu_item);
        MenuTextView icon_submit = (MenuTextView) bookmarkItem.getActionView();
        icon_submit.setMenuTextView(getString(R.string.icon_submit), new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View v) {
                // The order is fixed: three emptiness checks, then two length checks, then
                // equality. The first rule that fails decides which toast is shown.
                if (TextUtils.isEmpty(edit_old_password.getText().toString().trim())) {
                    ToastUtils.showToast("旧密码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(edit_new_password.getText().toString().trim())) {
                    ToastUtils.showToast("新密码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(edit_new_password_verify.getText().toString().trim())) {
                    ToastUtils.showToast("确认密码不能为空！");
                    return;
                }
                // Length is counted after trim. "  abcde " becomes "abcde", which has 5 characters
                // and passes, while "abcd" has 4 and is rejected.
                if (edit_new_password.getText().toString().trim().length() < 5) {
                    ToastUtils.showToast("新密码不能少于5位！");
                    return;
                }
                if (edit_new_password_verify.getText().toString().trim().length() < 5) {
                    ToastUtils.showToast("确认密码不能少于5位！");
                    return;
                }
                // Both values have already passed the length rule, so this only compares their
                // contents, and the comparison is case-sensitive.
                if (!edit_new_password.getText().toString().trim().equals(edit_new_password_verify.getText().toString().trim())) {
                    ToastUtils.showToast("新密码和确认密码不一致！");
                    return;
                }
                DialogUtils.showLoadingDialog(EditPasswordActivity.this);
                // The body starts from the shared parameter map, adds oldPW, newPW and confirmPW,
                // and is serialized with fastjson.
                Map<String,Object> params = ParamsUtils.getMap();
                params.put("oldPW",edit_old_password.getText().toString().trim());
                params.put("newPW",edit_new_password.getText().toString().trim());
                params.put("confirmPW",edit_new_password_verify.getText().toString().trim());
                OkGo.<ValidateErrors>post("https://api.studyhub.example/BaseUser/BaseUser/ChangePassWord")
                        .upJson(JSON.toJSONString(params))
                        .execute(new JsonCallback<ValidateErrors>() {
                            @Override
                            public void onSuccess(ValidateErrors validateErrors, Call call, Response response) {
                                // The dialog closes before the branch, so it goes away for both
                                // accepted and rejected replies.
                                DialogUtils.disMissLoadingDialog();
                                if (validateErrors.Success) {
                                    // what = 0 and the LOGIN_MESSAGE key carry the notice to the
                                    // logout handler. The activity finishes right after posting,
                                    // without waiting for the handler to run.
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(LoginOrRegisterActivity.LOGIN_MESSAGE,"密码修改成功,请重新登录!");
                                    message.setData(bundle);
                                    message.what = 0;
                                    BaseApplication.getInstance().getLogoutHandler().sendMessage(message);
                                    finish();
                                }else
                                    ToastUtils.showToast(validateErrors.Msg);
                            }

                            @Override
                            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(call, response, e);
                                // Request or parse failures show the exception message after the
                                // prefix 错误.
                                ToastUtils.showToast("错误："+e.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
