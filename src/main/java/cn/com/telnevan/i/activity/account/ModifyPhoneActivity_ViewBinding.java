/*
 * Assigns ModifyPhoneActivity's annotated view fields and forwards clicks to its handler methods,
 * then undoes both in unbind. The one-argument constructor searches the window's decor view. Each
 * view is looked up by id as required. The two clickable views get debouncing listeners that call
 * OnNextButtonClick and OnCodeButtonClick, and they are kept in fields so unbind can detach those
 * listeners.
 */
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.CountdownButton;

import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private ModifyPhoneActivity target;

  /**
   * Holds the next button so unbind can remove its click listener.
   */
  private View view2131296513;

  /**
   * Holds the verification-code button for the same purpose.
   */
  private View view2131296483;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or has the wrong type. The quoted text names the field
    // in that error.
    target.edit_modify_phone = Utils.findRequiredViewAsType(source, R.id.edit_modify_phone, "field 'edit_modify_phone'", EditText.class);
    target.edit_verification_code = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'edit_verification_code'", EditText.class);
    target.text_view_call_service = Utils.findRequiredViewAsType(source, R.id.text_view_call_service, "field 'text_view_call_service'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'button_next' and method 'OnNextButtonClick'");
    target.button_next = Utils.castView(view, R.id.button_next, "field 'button_next'", Button.class);
    view2131296513 = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
    // so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'OnCodeButtonClick'");
    target.btn_verification_code = Utils.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'", CountdownButton.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCodeButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // Unbinding twice throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_modify_phone = null;
    target.edit_verification_code = null;
    target.text_view_call_service = null;
    target.button_next = null;
    target.btn_verification_code = null;

    // Detaching the listeners keeps later clicks from reaching the activity after its fields are
    // cleared.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
  }
}
