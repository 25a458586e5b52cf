// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the toolbar, the swipe-to-refresh layout, the list and the status layout of a
 * FinishClassFragment from its layout. No click handlers are wired, so unbind only clears fields.
 */
public class FinishClassFragment_ViewBinding implements Unbinder {
  private FinishClassFragment target;

  @UiThread
  public FinishClassFragment_ViewBinding(FinishClassFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from source or the view
    // has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recycler_finish_class = Utils.findRequiredViewAsType(source, R.id.recycler_finish_class, "field 'recycler_finish_class'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishClassFragment target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding these views once its view is gone.
    target.toolbar = null;
    target.swipeLayout = null;
    target.recycler_finish_class = null;
    target.multi_status_layout = null;
  }
}
