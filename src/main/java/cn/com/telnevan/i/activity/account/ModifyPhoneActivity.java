/*
 * Drives a two-step change of the account's bound phone number on one screen, using the same two
 * input fields for both steps. In the first step the user enters the old number and requests an
 * SMS code through registerAndBindModel. Next then sends the number and code to
 * modifyPhoneModel.checkOldPhone. On success, the server's verifyCode is stored and next() clears
 * the form and flips the step flag. In the second step, Next sends the new number, its code and
 * that stored token to bindNewPhone, and success returns RESULT_OK. Every request shows a loading
 * dialog, handles results on the main thread and dismisses the dialog in both the success and
 * error callbacks.
 */
package cn.com.telnevan.i.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.bean.my_account.CheckOldPhoneBean;
import cn.com.telnevan.i.model.ModifyPhoneModel;
import cn.com.telnevan.i.model.RegisterAndBindModel;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.view.CountdownButton;

import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ModifyPhoneActivity extends BaseActivity {

	private String TOOLBAR_TITLE = "修改绑定手机号";

	/**
	 * True while the screen is on the old-phone step. Only next() changes it, setting it to false,
	 * so after a successful check every Next click goes to bindNewPhone.
	 */
	private boolean checkOldPhone = true;
	@BindView(R.id.edit_modify_phone)
	public EditText edit_modify_phone;
	@BindView(R.id.edit_verification_code)
	public EditText edit_verification_code;
	@BindView(R.id.text_view_call_service)
	public TextView text_view_call_service;
	@BindView(R.id.button_next)
	public Button button_next;
	@BindView(R.id.btn_verification_code)
	public CountdownButton btn_verification_code;
	private Unbinder unbinder;
	/**
	 * Token returned by a successful old-phone check, sent along with the new number in
	 * bindNewPhone.
	 */
	private String verifyCode;

	private RegisterAndBindModel registerAndBindModel = null;
	private ModifyPhoneModel modifyPhoneModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		setTitleAndBackspace(TOOLBAR_TITLE);
		unbinder = ButterKnife.bind(this);

		registerAndBindModel = new RegisterAndBindModel();
		modifyPhoneModel = new ModifyPhoneModel();
	}

	@OnClick(R.id.button_next) public void OnNextButtonClick() {
		if (checkOldPhone) {
			checkOldPhone();
		} else {
			bindNewPhone();
		}

	}
	@OnClick(R.id.btn_verification_code) public void OnCodeButtonClick() {
		// Only numbers that pass AppUtils.isPhoneLegal trigger an SMS request. The field holds the
		// old number in step one and the new number in step two.
		if (AppUtils.isPhoneLegal(edit_modify_phone.getText().toString().trim()))
			getVerificationCode();
		else
			showToast("请检查手机号是否输入正确!");
	}

	/**
	 * Switches the form to the new-phone step: calls restTime on the countdown button, empties
	 * both inputs and the service text, and relabels the button before flipping the step flag.
	 */
	private void next(){
		if (btn_verification_code != null)
			btn_verification_code.restTime();
		edit_modify_phone.setText("");
		edit_modify_phone.setHint(R.string.str_new_phone_hint);
		edit_verification_code.setText("");
		text_view_call_service.setText("");
		button_next.setText(R.string.finish);
		checkOldPhone = false;
	}

	private void getVerificationCode() {
		DialogUtils.showLoadingDialog(this);
		registerAndBindModel.sendMessage(edit_modify_phone.getText().toString().trim(), false).observeOn(AndroidSchedulers.mainThread()).subscribe(
				new Action1<BaseResponse>() {
					@Override public void call(BaseResponse response) {
						DialogUtils.disMissLoadingDialog();
						if (!response.Success) {
							showToast(response.Msg);
						} else {
							if(btn_verification_code != null) {
								// The countdown starts only when the response reports Success; a
								// failure response just shows its message.
								btn_verification_code.start();
								showToast("验证码发送成功");
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable) {
						throwable.printStackTrace();
						showToast("发送失败");
						DialogUtils.disMissLoadingDialog();
					}
				});
	}

	/**
	 * 检验验证码是否成功
	 */
	private void checkOldPhone() {
		DialogUtils.showLoadingDialog(this);
		modifyPhoneModel.checkOldPhone(edit_modify_phone.getText().toString().trim(), edit_verification_code.getText().toString().trim())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CheckOldPhoneBean>() {
			@Override public void call(CheckOldPhoneBean response) {
				if (!response.Success) {
					showToast(response.Msg);
				}else {
					// Stored before next() runs, because bindNewPhone reads it in the second step.
					verifyCode = response.verifyCode;
					next();
				}
				DialogUtils.disMissLoadingDialog();
			}
		}, new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				throwable.printStackTrace();
				showToast("操作失败");
				// On an error, the countdown button also gets restTime; the failure-response
				// branch above leaves it untouched.
				if (btn_verification_code != null)
					btn_verification_code.restTime();
				DialogUtils.disMissLoadingDialog();
			}
		});
	}

	/**
	 * 绑定新手机
	 */
	private void bindNewPhone() {
		DialogUtils.showLoadingDialog(this);
		modifyPhoneModel.bindNewPhone(edit_modify_phone.getText().toString().trim(), edit_verification_code.getText().toString().trim(), verifyCode)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse>() {
			@Override public void call(BaseResponse response) {
				DialogUtils.disMissLoadingDialog();
				if (!response.Success) {
					showToast(response.Msg);
				} else {
					showToast("修改成功");
					// RESULT_OK tells the calling activity that the number was changed.
					setResult(RESULT_OK);
					finish();
				}
			}
		}, new Action1<Throwable>() {
			@Override public void call(Throwable throwable) {
				throwable.printStackTrace();
				showToast("操作失败");
				DialogUtils.disMissLoadingDialog();
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// unbind sets the bound view fields to null, so results arriving after destruction see
		// null views; the null checks on btn_verification_code guard that case.
		unbinder.unbind();
	}
}
