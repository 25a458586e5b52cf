/*
 * Collects feedback text and a contact, then posts them together with app and device details. The
 * submit button checks, in order, that the feedback is non-empty and at least feedbackMinLength
 * characters long, then that the contact is non-empty. The first failure shows a queued toast. A
 * valid form goes through postFeedback, and the callback closes the screen only when the server
 * reports success.
 */
package cn.com.telnevan.i.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.PhoneUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我 中的 用户反馈
 */
public class FeedbackActivity extends BaseActivity {

    public static final String TAG = "FeedbackActivity";
    /**
     * The %d placeholders are filled with feedbackMinLength, so a value of 10 gives the hint
     * 反馈意见，最少10个字.
     */
    public static final String HINT_FEEDBACK = "反馈意见，最少%d个字";
    public static final String ERROR_FEEDBACK = "请填写反馈意见";
    public static final String ERROR_FEEDBACK_NUM = "最少%d个字才能提交";
    public static final String ERROR_CONTACT = "请填写联系方式";

    @BindView(R.id.edit_feedback)
    public EditText editFeedback;
    @BindView(R.id.edit_feedback_contact)
    public EditText editContact;

    private Unbinder unbinder;

    private String content;
    private String contactWay;
    private String userId;

    /**
     * This value drives both the hint and the length check, so changing it changes both.
     */
    public int feedbackMinLength = 10;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleAndBackspace(getString(R.string.setting_feedback));
        unbinder = ButterKnife.bind(this);
        String hintStr = String.format(HINT_FEEDBACK,feedbackMinLength);
        editFeedback.setHint(hintStr);
        // Reads the stored user_name value, and the cast assumes it was saved as a String.
        userId = (String)EduSharedPreferences.getValue("user_name");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.btn_feedback_submit)
    public void onClickFeedback() {

        // Nothing is trimmed here, so spaces count. Nine letters plus one space make 10 characters
        // and pass, and a field holding only spaces is not treated as empty.
        if (editFeedback.getText().toString().isEmpty()) {
            ToastUtils.showToastInUIQueue(ERROR_FEEDBACK);
        } else if (editFeedback.getText().toString().length() < feedbackMinLength) {
            String str = String.format(ERROR_FEEDBACK_NUM, feedbackMinLength);
            ToastUtils.showToastInUIQueue(str);
        } else if (editContact.getText().toString().isEmpty()) {
            ToastUtils.showToastInUIQueue(ERROR_CONTACT);
        } else {
            content = editFeedback.getText().toString();
            contactWay = editContact.getText().toString();
            postFeedback(content, contactWay, new JsonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean, Call call, Response response) {
                    // When the Success flag is false the screen stays open so the user can try
                    // again. A request error below shows the same failure toast.
                    if(baseBean.Success) {
                        showToast(R.string.submit_success);
                        finish();
                    } else
                        showToast(R.string.submit_fail);
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                    showToast(R.string.submit_fail);
                }
            });
        }
    }

    /**
     * Adds the app name, app version, device model and an OS label to the shared parameter map. An
     * OS release of 9, for example, gives "Android 9". The map is sent as a JSON body, and the
     * reply goes to the given callback.
     */
    private void postFeedback( String content, String contactWay,
                               JsonCallback<BaseBean> listener) {
        String appName = AppUtils.getAppName();
        String appVersion =  AppUtils.getVersionName();
        String phoneType = PhoneUtils.getPhoneModel();
        String phoneTypeVersion = "Android "+ PhoneUtils.getOSRelease();
        PostRequest request = OkGo.post("https://api.studyhub.example/APP_Feedback/APP_Feedback/suggestionSave");
        Map<String, Object> params = ParamsUtils.getMap();
        params.put("content",content);
        params.put("contactWay",contactWay);
        params.put("appName",appName);
        params.put("appVersion",appVersion);
        params.put("phoneType",phoneType);
        params.put("phoneTypeVersion",phoneTypeVersion);
        request.upJson(JSON.toJSONString(params))
                .execute(listener);
    }

}
