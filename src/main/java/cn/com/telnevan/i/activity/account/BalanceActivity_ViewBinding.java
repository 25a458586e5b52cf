// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Links BalanceActivity's record list, balance text and record-count text fields to their views,
 * and clears all three when unbind is called.
 */
public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    // Searches from the window's decor view, so the ids must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
    this.target = target;

    // These are required bindings: a missing id or a view of another class throws at bind time and
    // names the field, rather than failing later on a null field.
    target.recycle_account_record = Utils.findRequiredViewAsType(source, R.id.recycle_account_record, "field 'recycle_account_record'", LoadMoreRecyclerView.class);
    target.text_account_balance = Utils.findRequiredViewAsType(source, R.id.text_account_balance, "field 'text_account_balance'", TextView.class);
    target.text_account_record_count = Utils.findRequiredViewAsType(source, R.id.text_account_record_count, "field 'text_account_record_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceActivity target = this.target;
    // unbind is single-use; a repeat call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_account_record = null;
    target.text_account_balance = null;
    target.text_account_record_count = null;
  }
}
