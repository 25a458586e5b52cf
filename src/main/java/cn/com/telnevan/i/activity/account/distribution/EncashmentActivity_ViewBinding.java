/*
 * Connects EncashmentActivity to its layout. It looks up two text views, the amount input and two
 * buttons. The edit-account button is routed to toEditAlipay and the apply button to
 * applyExchange. unbind nulls the view fields on the activity and detaches both listeners. It
 * throws if called after the bindings are already cleared.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.rey.material.widget.Button;

public class EncashmentActivity_ViewBinding implements Unbinder {
  private EncashmentActivity target;

  /**
   * Hold the two clickable buttons so unbind can detach their listeners.
   */
  private View view2131296460;

  private View view2131296452;

  @UiThread
  public EncashmentActivity_ViewBinding(EncashmentActivity target) {
    // The decor view serves as the lookup root for an activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EncashmentActivity_ViewBinding(final EncashmentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view has
    // the wrong type.
    target.txtHeaderMsg = Utils.findRequiredViewAsType(source, R.id.txt_edit_alipay_alert, "field 'txtHeaderMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_alipay, "field 'btnEditAlipay' and method 'toEditAlipay'");
    target.btnEditAlipay = Utils.castView(view, R.id.btn_edit_alipay, "field 'btnEditAlipay'", Button.class);
    view2131296460 = view;
    // The debouncing listeners ignore clicks that follow too closely on a handled one. This covers
    // both buttons, so one handled click cannot be immediately followed by a second request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEditAlipay();
      }
    });
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_encashment, "field 'btnApply' and method 'applyExchange'");
    target.btnApply = Utils.castView(view, R.id.btn_apply_encashment, "field 'btnApply'", Button.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyExchange();
      }
    });
    target.txtPrompt = Utils.findRequiredViewAsType(source, R.id.txt_prompt, "field 'txtPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncashmentActivity target = this.target;
    // Only the first call clears anything; target is nulled here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeaderMsg = null;
    target.btnEditAlipay = null;
    target.editMoney = null;
    target.btnApply = null;
    target.txtPrompt = null;

    // Listeners are detached as well as fields nulled, so a click after unbind cannot reach the
    // activity.
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
