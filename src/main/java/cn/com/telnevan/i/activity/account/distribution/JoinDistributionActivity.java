/*
 * Shows an introduction page in a WebView and lets the user join a distribution program, or go to
 * their business card when the launching intent's IS_JOIN extra is true. Joining starts with a
 * server check. Success opens a confirmation dialog for one-tap joining; failure opens a dialog
 * where a code is typed in or filled in from a QR scan. That dialog and onActivityResult share the
 * code field and the alert text, and a scan result is written only while the dialog has set the
 * field and not yet cleared it. Back and the toolbar navigation step back through web history
 * before closing the screen.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.CoursePresentationActivity;
import cn.com.telnevan.i.activity.WebRuleActivity;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.JoinDistributionModel;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.view.MenuTextView;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import okhttp3.Response;

import rx.functions.Action1;

public class JoinDistributionActivity extends BaseActivity {
    @BindView(R.id.multi_status_layout)
    MultiStatusLayout multi_status_layout;
    @BindView(R.id.button_join_distribution)
    Button button_join_distribution;
    @BindView(R.id.check_box_join_distribution)
    CheckBox check_box_trolley_course;
    @BindView(R.id.web_view_join_distribution)
    WebView web_view_join_distribution;
    @BindView(R.id.button_agreement)
    Button button_agreement;

    /**
     * Model that makes the network calls for the join flow; it is released in onDestroy.
     */
    private JoinDistributionModel mModle;
    /**
     * Intent extra key. True means the user has already joined, so the agreement controls are
     * hidden and the main button opens the business card instead of starting the join flow.
     */
    public static String IS_JOIN = "isJoin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_distribution);
        setTitleAndBackspace(getString(R.string.share_the_money_activities));
        ButterKnife.bind(this);
        mModle = new JoinDistributionModel();

        // pauseTimers in onDestroy acts on every WebView in the process, so timers are resumed
        // here in case an earlier instance of this screen paused them.
        web_view_join_distribution.resumeTimers();
        web_view_join_distribution.getSettings().setJavaScriptEnabled(true); // 设置支持javascript
        web_view_join_distribution.loadUrl("https://service.example/sale/public/distribution/introduce");
        // Every link clicked inside the page is intercepted. Instead of navigating, the rule page
        // opens in its own activity, and returning true stops the WebView from loading the link
        // itself.
        web_view_join_distribution.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebRuleActivity.openRule(JoinDistributionActivity.this,getString(R.string.distribution_rule),"https://service.example/sale/public/distribution/rule");
                return true;
            }
        });
        // The menu item's action view is a MenuTextView. Its label and click handler are set below
        // and open the same rule page that link clicks open.
        toolbar.inflateMenu(R.menu.menu_item);//设置右上角的填充菜单
        //设置文字
        MenuTextView icon_submit = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        icon_submit.setMenuTextView("规则", new MenuTextView.MenuTextViewListener() {
            @Override
            public void onClickAnim(View mView) {
                WebRuleActivity.openRule(JoinDistributionActivity.this,getString(R.string.distribution_rule),"https://service.example/sale/public/distribution/rule");
            }
        });

        // The agreement checkbox gates joining: checking it enables and shows the join button, and
        // unchecking it disables the button and removes it from the layout.
        RxCompoundButton.checkedChanges(check_box_trolley_course).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {
                button_join_distribution.setEnabled(o);
                button_join_distribution.setVisibility(o ? View.VISIBLE : View.GONE);
            }
        });

        // onClickJoin reads the same extra again, so the label chosen here matches what a click on
        // the button actually does.
        if (getIntent().getBooleanExtra(IS_JOIN, false)) {
            check_box_trolley_course.setVisibility(View.GONE);
            button_agreement.setVisibility(View.GONE);
            button_join_distribution.setText(R.string.button_invite_code);
        } else {
            check_box_trolley_course.setVisibility(View.VISIBLE);
            button_agreement.setVisibility(View.VISIBLE);
            button_join_distribution.setText(R.string.button_join_distribution);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the offline case is handled, and it is checked again on every resume; the retry
        // action reloads the web page.
        if (!NetUtils.isConnected()) {
            multi_status_layout.showError();
            multi_status_layout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    web_view_join_distribution.reload();
                }
            });
        }
    }

    @OnClick(R.id.button_agreement)
    public void openAgreement() {
        WebRuleActivity.openRule(this, getString(R.string.distribution_agreement), "https://service.example/sale/public/distribution/protocol");
    }

    @OnClick(R.id.button_join_distribution)
    public void onClickJoin() {
        // Users who have already joined go to their business card and this screen closes; everyone
        // else goes through the server eligibility check.
        if (getIntent().getBooleanExtra(IS_JOIN, false)) {
            startActivity(new Intent(this, MyDistributionBusinessCardActivity.class));
            finish();
        } else {
            isAutoJoin();
        }
    }

    /**
     * Asks the server whether the user qualifies for automatic joining. Success leads to the
     * confirmation dialog, and any failure falls back to the manual code dialog.
     */
    private void isAutoJoin(){
        mModle.isAutoJoin(new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result, Object... params) {
                autoJoinDistribution();
            }

            @Override
            public void onFail(Response result, Object... params) {
                joinDistribution();
            }
        });
    }

    private void autoJoinDistribution(){
        // The positive button joins without a code. On success it shows a toast and closes the
        // screen; on failure it shows a toast and the screen stays open. The negative button
        // leaves everything as it was.
        DialogUtils.showDialog(getSupportFragmentManager(), getString(R.string.note), "您已符合加入龙学惠的条件，快来开通赢取互惠金吧！", "立即开通", "下次再说", new DialogUtils.DialogListener() {
            @Override
            public void onPositiveActionClicked(SimpleDialog.Builder fragment) {
                mModle.autoJoinDistribution(new LoadObjectListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result, Object... params) {
                        showToast(getResources().getString(R.string.text_join_seccuss));
                        finish();
                    }

                    @Override
                    public void onFail(Response result, Object... params) {
                        showToast("加入失败请检查网络,或联系客服");
                    }
                });
            }

            @Override
            public void onNegativeActionClicked() {

            }
        });
    }

    /**
     * Set when the code dialog is built and set back to null on cancel or submit. A non-null value
     * therefore means the dialog is waiting for a code, and onActivityResult relies on this.
     */
    private EditText distributionCode;
    private TextView txtAlert;
    /**
     * Request code for the scanner launched from the dialog; onActivityResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE = 10002;

    private void joinDistribution() {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected void onBuildDone(final Dialog dialog) {
                // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog sizes
                // itself to its content in both directions.
                dialog.layoutParams(-2, -2);
                distributionCode = (EditText) dialog.findViewById(R.id.edit_join_code);
                txtAlert = (TextView) dialog.findViewById(R.id.text1);
                Button buttonRichScan = (Button) dialog.findViewById(R.id.button_rich_scan);
                buttonRichScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JoinDistributionActivity.this, MyCaptureActivity.class);
                        // The scanner's answer comes back through onActivityResult, which writes
                        // the code into this dialog's field.
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                Button buttinJoin = (Button) dialog.findViewById(R.id.button_ok);
                buttinJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside this builder the name resolves to the builder's own private
                        // joinDistribution, which submits the typed code. It does not call the
                        // activity method that builds this dialog.
                        joinDistribution();
                        dialog.dismiss();
                    }
                });
                Button buttinCancel = (Button) dialog.findViewById(R.id.button_cancel);
                buttinCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Clearing the field after cancel makes onActivityResult ignore any later
                        // scan results.
                        distributionCode = null;
                    }
                });
                TextView textGuidance = (TextView) dialog.findViewById(R.id.text_view_guidance_code);
                textGuidance.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                textGuidance.getPaint().setAntiAlias(true);//抗锯齿
                textGuidance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JoinDistributionActivity.this, CoursePresentationActivity.class);
                        // Passes the product id from the app-wide account info; this screen closes
                        // after the course page is started.
                        intent.putExtra("EXTRA_CLASS_GRADE_ID", BaseApplication.getInstance().getMyDistributionAccountInfo().productId);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            /**
             * 加入分销
             */
            private void joinDistribution() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The code is trimmed before it is sent, so leading and trailing spaces do not
                // count.
                mModle.joinDistribution(distributionCode.getText().toString().trim(), new LoadObjectListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result, Object... params) {
                        showToast(getResources().getString(R.string.text_join_seccuss));
                        finish();
                    }

                    @Override
                    public void onFail(Response result, Object... params) {
                        // The first extra callback parameter is treated as the server's message;
                        // without one, a fixed message about a wrong code is shown.
                        if (params != null && params.length > 0) {
                            showToast(params[0] + "");
                        } else {
                            showToast("您的输入的引荐码有误");
                        }
                    }
                });
                // Cleared as soon as the request is sent, before any reply arrives; the reply
                // handlers do not read the field.
                distributionCode = null;
            }
        };
        builder.contentView(R.layout.layout_join_distribution);

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries decoded text, which is used only while the code dialog is
                // open; result_type 2 means decoding failed.
                if (bundle.getInt("result_type") == 1 && distributionCode != null) {
                    String temp = bundle.getString("result_string");
                    if (temp.contains("invitationCode")) {
                        //提示框处理
                        txtAlert.setVisibility(View.GONE);
                        // Takes everything after the key plus one separator character. For
                        // example, "x?invitationCode=AB12" yields "AB12", because the start skips
                        // "invitationCode" and the "=".
                        CharSequence ss = temp.subSequence(temp.indexOf("invitationCode") + "invitationCode".length() + 1, temp.length());
                        distributionCode.setText(ss);
                        //光标后移
                        distributionCode.setSelection(ss.length());
                    } else {
                        // Scanned text without the key is shown as-is instead of being used as a
                        // code.
                        showToast(temp);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    showToast("解析二维码失败");
                }
            }
        }
    }

    @Override
    protected void navigationOnClick() {
        // Follows the same rule as the back key: go back in web history first, and close only when
        // there is nothing to go back to.
        if (web_view_join_distribution.canGoBack()) {
            web_view_join_distribution.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (web_view_join_distribution.canGoBack()) {
            web_view_join_distribution.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The model is released before super; then the WebView is blanked, its timers are paused,
        // it is destroyed, and the field is nulled so later access finds it gone.
        if (mModle != null) {
            mModle.onDestroy();
        }
        super.onDestroy();
        //销毁WebView
        if (web_view_join_distribution != null) {
            web_view_join_distribution.clearHistory();
            web_view_join_distribution.clearCache(true);
            web_view_join_distribution.loadUrl("about:blank");
            web_view_join_distribution.removeAllViews();
            web_view_join_distribution.pauseTimers();
            web_view_join_distribution.destroy();
            web_view_join_distribution = null;
        }
    }
}
