/*
 * Connects the four view fields of DistributionIncomeOrderListFragment to the views with matching
 * ids in the inflated layout, and clears them again on unbind. The constructor runs on the UI
 * thread when ButterKnife.bind is called in the fragment's onCreateView, and the fragment keeps
 * the result as its Unbinder.
 */
package cn.com.telnevan.i.fragment.my_account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class DistributionIncomeOrderListFragment_ViewBinding implements Unbinder {
  private DistributionIncomeOrderListFragment target;

  @UiThread
  public DistributionIncomeOrderListFragment_ViewBinding(
      DistributionIncomeOrderListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
    // contain all four ids.
    target.recycle_view_team = Utils.findRequiredViewAsType(source, R.id.recycle_view_team, "field 'recycle_view_team'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.text_view_top, "field 'mTopText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributionIncomeOrderListFragment target = this.target;
    // A second unbind throws instead of passing silently; the fragment calls it once, in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_team = null;
    target.multi_status_layout = null;
    target.swipe_refresh_layout = null;
    target.mTopText = null;
  }
}
