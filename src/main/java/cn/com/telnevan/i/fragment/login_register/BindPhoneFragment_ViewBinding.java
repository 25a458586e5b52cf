/*
 * Connects BindPhoneFragment's view fields and click handlers to the views of its layout, and
 * undoes that wiring on unbind. The constructor fills the four view fields and sends clicks on the
 * code button and the submit button to onGetMessage and onSubmit. unbind then nulls those fields
 * and listeners, and works only once per binding.
 */
package cn.com.telnevan.i.fragment.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.CountdownButton;

import com.rey.material.widget.EditText;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  private View verificationCodeView;
  private View submitView;

  @UiThread
  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    // Each lookup throws with the given description if the view is missing or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_bind_phone = Utils.findRequiredViewAsType(source, R.id.edit_bind_phone, "field 'edit_bind_phone'", EditText.class);
    target.edit_verification_code = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'edit_verification_code'", EditText.class);
    View view;
    // The code button is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'onGetMessage'");
    target.btn_verification_code = Utils.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'", CountdownButton.class);
    verificationCodeView = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edit_bind_phone = null;
    target.edit_verification_code = null;
    target.btn_verification_code = null;

    // The listeners are removed so the views no longer reach the fragment.
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
