// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for the income screen: finds each required view under the root, stores it
 * on the activity's fields, hooks up the two click methods, and undoes all of it in unbind.
 */
public class MyDistributionIncomeActivity_ViewBinding implements Unbinder {
  private MyDistributionIncomeActivity target;

  /**
   * Kept only so unbind can remove the listener from the btn_apply_encashment view.
   */
  private View view2131689529;

  /**
   * Kept only so unbind can remove the listener from the button_all view.
   */
  private View view2131689550;

  @UiThread
  public MyDistributionIncomeActivity_ViewBinding(MyDistributionIncomeActivity target) {
    // Uses the window's decor view as the root, so the activity must call setContentView before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDistributionIncomeActivity_ViewBinding(final MyDistributionIncomeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not the
    // requested type, naming the field in the message.
    target.text_account_balance = Utils.findRequiredViewAsType(source, R.id.text_account_balance, "field 'text_account_balance'", TextView.class);
    target.text_income = Utils.findRequiredViewAsType(source, R.id.text_income, "field 'text_income'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'text_count'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_encashment, "method 'onClickEncashment'");
    view2131689529 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap starts EncashmentActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEncashment();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_all, "method 'onClickAllIncome'");
    view2131689550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllIncome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDistributionIncomeActivity target = this.target;
    // A second unbind fails loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.text_account_balance = null;
    target.text_income = null;
    target.tv_money = null;
    target.text_count = null;
    target.recyclerView = null;
    target.recycle_view = null;

    // Removing the listeners breaks the link from each view back to the activity held by the
    // anonymous classes.
    view2131689529.setOnClickListener(null);
    view2131689529 = null;
    view2131689550.setOnClickListener(null);
    view2131689550 = null;
  }
}
