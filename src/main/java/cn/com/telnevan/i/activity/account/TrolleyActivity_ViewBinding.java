/*
 * ButterKnife binding for TrolleyActivity: it fills the activity's annotated view fields from its
 * window and wires the pay button to toPay, then undoes both when unbind is called. Each lookup is
 * required, so a missing id fails the bind rather than leaving a null field. The activity binds in
 * onCreate and unbinds in onDestroy. unbind works only once: afterwards the view fields are null,
 * and a second call throws.
 */
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

public class TrolleyActivity_ViewBinding implements Unbinder {
  private TrolleyActivity target;

  /**
   * Kept so that unbind can detach the pay button's click listener.
   */
  private View view_btn_pay;

  @UiThread
  public TrolleyActivity_ViewBinding(TrolleyActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrolleyActivity_ViewBinding(final TrolleyActivity target, View source) {
    this.target = target;

    target.recycler_commodities = Utils.findRequiredViewAsType(source, R.id.recycler_commodities, "field 'recycler_commodities'", RecyclerView.class);
    target.view_trolley_empty = Utils.findRequiredView(source, R.id.view_trolley_empty, "field 'view_trolley_empty'");
    target.text_view_trolley_course_count = Utils.findRequiredViewAsType(source, R.id.text_view_trolley_course_count, "field 'text_view_trolley_course_count'", TextView.class);
    target.text_view_price_count = Utils.findRequiredViewAsType(source, R.id.text_view_price_count, "field 'text_view_price_count'", TextView.class);
    target.check_box_all_trolley = Utils.findRequiredViewAsType(source, R.id.check_box_all_trolley, "field 'check_box_all_trolley'", CheckBox.class);
    target.button_edit_trolley = Utils.findRequiredViewAsType(source, R.id.button_edit_trolley, "field 'button_edit_trolley'", Button.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_buy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
    target.check_box_edit_all = Utils.findRequiredViewAsType(source, R.id.check_box_edit_all, "field 'check_box_edit_all'", CheckBox.class);
    target.button_edit_delete = Utils.findRequiredViewAsType(source, R.id.button_edit_delete, "field 'button_edit_delete'", Button.class);
    view_btn_pay = Utils.findRequiredView(source, R.id.btn_pay, "method 'toPay'");
    // The debouncing listener drops a repeat click until the first has been handled, so a quick
    // double tap runs toPay once.
    view_btn_pay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrolleyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat call throw instead of nulling the fields a
    // second time.
    this.target = null;

    target.recycler_commodities = null;
    target.view_trolley_empty = null;
    target.text_view_trolley_course_count = null;
    target.text_view_price_count = null;
    target.check_box_all_trolley = null;
    target.button_edit_trolley = null;
    target.ll_bottom = null;
    target.ll_buy = null;
    target.check_box_edit_all = null;
    target.button_edit_delete = null;

    // Detaching the listener drops its reference to the activity held by the button.
    view_btn_pay.setOnClickListener(null);
    view_btn_pay = null;
  }
}
