// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;
import com.rey.material.widget.Button;
import com.rey.material.widget.RadioButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for the payment screen: finds the order labels, the refresh layout, the
 * payment-mode views and radio buttons, and wires the main button and the two option rows to their
 * click methods.
 */
public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Holds the btn view so unbind can detach its listener.
   */
  private View view2131689528;

  /**
   * Holds the layout_zfb view so unbind can detach its listener.
   */
  private View view2131689716;

  /**
   * Holds the layout_wx view so unbind can detach its listener.
   */
  private View view2131689711;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.tv_tile = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'tv_tile'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
    // btn is found once, cast to the material Button for the field, and also given the click that
    // calls onBtnClick.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onBtnClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    view2131689528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    // The refresh layout must be the custom VerticalSwipeRefreshLayout type or binding throws.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", VerticalSwipeRefreshLayout.class);
    // The field name differs from the layout id; the lookup uses tv_pay_mode.
    target.txtPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'txtPayMode'", TextView.class);
    target.payModeLayout = Utils.findRequiredViewAsType(source, R.id.layout_pay_mode, "field 'payModeLayout'", ViewGroup.class);
    // The layout_zfb row is stored as a plain View and made clickable, calling clickZfb through
    // the debouncing listener.
    view = Utils.findRequiredView(source, R.id.layout_zfb, "field 'zfbLayout' and method 'clickZfb'");
    target.zfbLayout = view;
    view2131689716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZfb();
      }
    });
    // The layout_wx row gets the same treatment and calls clickWx.
    view = Utils.findRequiredView(source, R.id.layout_wx, "field 'wxLayout' and method 'clickWx'");
    target.wxLayout = view;
    view2131689711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWx();
      }
    });
    // The radio buttons get no listeners here; only the two rows around them react to clicks.
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    target.rbZfb = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Guards against clearing the binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tile = null;
    target.tv_money = null;
    target.tv_id = null;
    target.tv_order_time = null;
    target.btn = null;
    target.refresh_layout = null;
    target.txtPayMode = null;
    target.payModeLayout = null;
    target.zfbLayout = null;
    target.wxLayout = null;
    target.rbWx = null;
    target.rbZfb = null;

    // The three views with listeners have them removed so that they no longer reference the
    // activity.
    view2131689528.setOnClickListener(null);
    view2131689528 = null;
    view2131689716.setOnClickListener(null);
    view2131689716 = null;
    view2131689711.setOnClickListener(null);
    view2131689711 = null;
  }
}
