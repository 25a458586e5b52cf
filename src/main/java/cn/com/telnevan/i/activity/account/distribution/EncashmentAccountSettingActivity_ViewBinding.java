/*
 * Connects EncashmentAccountSettingActivity to its layout by looking up the three inputs and the
 * save button. The button's clicks are routed to toSaveAccount. unbind clears those references and
 * the listener, and may run only once.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.rey.material.widget.Button;

public class EncashmentAccountSettingActivity_ViewBinding implements Unbinder {
  private EncashmentAccountSettingActivity target;

  /**
   * Keeps the save button so unbind can remove its click listener.
   */
  private View view2131296480;

  @UiThread
  public EncashmentAccountSettingActivity_ViewBinding(EncashmentAccountSettingActivity target) {
    // Binding an activity uses its window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EncashmentAccountSettingActivity_ViewBinding(final EncashmentAccountSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field, if the layout lacks the id or the view has a
    // different type.
    target.editAlipayAccount = Utils.findRequiredViewAsType(source, R.id.edit_alipay_account, "field 'editAlipayAccount'", EditText.class);
    target.editAlipayRealName = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'editAlipayRealName'", EditText.class);
    target.editIdentityCard = Utils.findRequiredViewAsType(source, R.id.edit_identity_card, "field 'editIdentityCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'toSaveAccount'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296480 = view;
    // The debouncing listener drops clicks that come too fast after one already handled, which
    // limits repeated saves from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSaveAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EncashmentAccountSettingActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAlipayAccount = null;
    target.editAlipayRealName = null;
    target.editIdentityCard = null;
    target.btnSave = null;

    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
