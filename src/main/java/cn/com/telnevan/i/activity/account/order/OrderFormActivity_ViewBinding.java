// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for the order list that finds the content container, the status layout and
 * the paging list.
 */
public class OrderFormActivity_ViewBinding implements Unbinder {
  private OrderFormActivity target;

  @UiThread
  public OrderFormActivity_ViewBinding(OrderFormActivity target) {
    // The decor view is the lookup root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderFormActivity_ViewBinding(OrderFormActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no cast, so any view type works; the activity only changes its
    // visibility.
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    // Must be the custom LoadMoreRecyclerView; a plain RecyclerView under this id fails the type
    // check.
    target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFormActivity target = this.target;
    // Clearing is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached, so unbinding only nulls the three fields.
    target.layout_content = null;
    target.multi_status_layout = null;
    target.recycle_view = null;
  }
}
