// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the seven views of DistributionIncomeDetailActivity by resource id, stores them in its
 * fields, and clears them again in unbind. An instance keeps a reference to the activity until
 * unbind runs.
 */
public class DistributionIncomeDetailActivity_ViewBinding implements Unbinder {
  private DistributionIncomeDetailActivity target;

  @UiThread
  public DistributionIncomeDetailActivity_ViewBinding(DistributionIncomeDetailActivity target) {
    // The one-argument form searches the window's decor view, so it works only after the activity
    // has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionIncomeDetailActivity_ViewBinding(DistributionIncomeDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, and the
    // quoted field name goes into that error.
    target.text_income = Utils.findRequiredViewAsType(source, R.id.text_income, "field 'text_income'", TextView.class);
    target.text_state = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'text_state'", TextView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributionIncomeDetailActivity target = this.target;
    // unbind may run once. The first call clears target, so a second call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once they are unbound.
    target.text_income = null;
    target.text_state = null;
    target.tv_user = null;
    target.create_time = null;
    target.tv_price = null;
    target.tv_des = null;
    target.linear = null;
  }
}
