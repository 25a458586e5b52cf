/*
 * ButterKnife view binding for LivePeopleFragment. The constructor finds the member-list view in
 * the inflated layout and stores it in the fragment's field. unbind clears that field again.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

public class LivePeopleFragment_ViewBinding implements Unbinder {
  private LivePeopleFragment target;

  @UiThread
  public LivePeopleFragment_ViewBinding(LivePeopleFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is of another type.
    target.recycle_view_live_people = Utils.findRequiredViewAsType(source, R.id.recycle_view_live_people, "field 'recycle_view_live_people'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePeopleFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_live_people = null;
  }
}
