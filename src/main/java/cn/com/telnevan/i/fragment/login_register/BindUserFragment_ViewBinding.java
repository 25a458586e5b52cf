// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import com.rey.material.widget.EditText;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the layout views of a BindUserFragment to its fields and routes clicks on the submit
 * button to onSubmit; unbind reverses each of these steps and may run only once.
 */
public class BindUserFragment_ViewBinding implements Unbinder {
  private BindUserFragment target;

  /**
   * Keeps the submit button so that unbind can remove the click listener it was given here.
   */
  private View view2131689574;

  @UiThread
  public BindUserFragment_ViewBinding(final BindUserFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent from source or the
    // view has another type. A layout missing toolbar, edit_user or edit_password therefore fails
    // when the views are bound, not at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_user = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'edit_user'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmit'");
    view2131689574 = view;
    // Clicks are debounced, so taps that arrive in quick succession run onSubmit only once.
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
    BindUserFragment target = this.target;
    // target also serves as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edit_user = null;
    target.edit_password = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the
    // button no longer keeps the fragment reachable.
    view2131689574.setOnClickListener(null);
    view2131689574 = null;
  }
}
