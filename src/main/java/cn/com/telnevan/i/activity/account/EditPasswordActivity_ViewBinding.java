/*
 * Wires the three password EditText fields of EditPasswordActivity for ButterKnife and clears them
 * again.
 */
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.rey.material.widget.EditText;

public class EditPasswordActivity_ViewBinding implements Unbinder {
  private EditPasswordActivity target;

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target) {
    // The window's decor view is used as the root, so the ids are looked up across the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPasswordActivity_ViewBinding(EditPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is missing or the view is not
    // a rey material EditText.
    target.edit_old_password = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'edit_old_password'", EditText.class);
    target.edit_new_password = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'edit_new_password'", EditText.class);
    target.edit_new_password_verify = Utils.findRequiredViewAsType(source, R.id.edit_new_password_verify, "field 'edit_new_password_verify'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordActivity target = this.target;
    // A second unbind throws here, because target is cleared before the fields and later calls see
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_old_password = null;
    target.edit_new_password = null;
    target.edit_new_password_verify = null;
  }
}
