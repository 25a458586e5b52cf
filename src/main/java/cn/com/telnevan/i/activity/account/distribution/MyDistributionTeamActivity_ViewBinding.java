// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding that looks up the pager and the tab strip for the team screen and clears
 * them again in unbind.
 */
public class MyDistributionTeamActivity_ViewBinding implements Unbinder {
  private MyDistributionTeamActivity target;

  @UiThread
  public MyDistributionTeamActivity_ViewBinding(MyDistributionTeamActivity target) {
    // The decor view is the root, so this only works after setContentView has been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDistributionTeamActivity_ViewBinding(MyDistributionTeamActivity target, View source) {
    this.target = target;

    // Both lookups are required: if the activity_order_income layout lacks viewPager or tab, or
    // they have other types, binding throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDistributionTeamActivity target = this.target;
    // Binding can be cleared only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No click listeners were set, so unbinding only nulls the two fields.
    target.viewPager = null;
    target.tab = null;
  }
}
