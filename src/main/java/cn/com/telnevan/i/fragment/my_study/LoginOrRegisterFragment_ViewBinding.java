// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects clicks on btn_login to toLogin on a LoginOrRegisterFragment. No fields are filled, so
 * only the listener needs undoing.
 */
public class LoginOrRegisterFragment_ViewBinding implements Unbinder {
  private LoginOrRegisterFragment target;

  /**
   * Kept so that unbind can remove the listener from btn_login.
   */
  private View view2131689534;

  @UiThread
  public LoginOrRegisterFragment_ViewBinding(final LoginOrRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the method, if source contains no btn_login.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'toLogin'");
    view2131689534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks an unbind that has already run; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listener drops its captured reference to the fragment.
    view2131689534.setOnClickListener(null);
    view2131689534 = null;
  }
}
