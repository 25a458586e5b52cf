// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds AboutActivity's text_company_version field and routes clicks on text_company_phone to
 * toPhone; unbind undoes both.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Holds the clickable view so that unbind can remove its listener. The constructor sets it.
   */
  private View view2131689839;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.text_company_version = Utils.findRequiredViewAsType(source, R.id.text_company_version, "field 'text_company_version'", TextView.class);
    // Looked up as a plain View because only its click listener is needed; no activity field
    // receives it.
    view = Utils.findRequiredView(source, R.id.text_company_phone, "method 'toPhone'");
    view2131689839 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so toPhone is
    // not fired repeatedly by a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_company_version = null;

    // Removing the listener stops the view from holding a reference back to the released activity.
    view2131689839.setOnClickListener(null);
    view2131689839 = null;
  }
}
