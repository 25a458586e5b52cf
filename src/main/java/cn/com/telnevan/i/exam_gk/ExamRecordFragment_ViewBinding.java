// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.exam_gk;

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
 * Looks up the record fragment's toolbar, swipe refresh layout, status layout and load-more list
 * in the given view and stores them in the fragment's fields; unbind nulls them again so the
 * fragment keeps no views after its view is gone.
 */
public class ExamRecordFragment_ViewBinding implements Unbinder {
  private ExamRecordFragment target;

  @UiThread
  public ExamRecordFragment_ViewBinding(ExamRecordFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws with a message
    // naming the field, so the layout must hold all four views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamRecordFragment target = this.target;
    // The target is read and cleared before the fields are nulled, so a second unbind finds null
    // and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipe_refresh_layout = null;
    target.multi_status_layout = null;
    target.recyclerView = null;
  }
}
