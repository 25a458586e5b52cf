// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.document;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * ButterKnife binding that fills three view fields of DocumentFragment from the given root view
 * and clears them in unbind.
 */
public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  @UiThread
  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // The field recycle_view_exam is bound to the view id recycle_view; each lookup throws if the
    // id is missing or the view is of another class.
    target.recycle_view_exam = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_exam'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentFragment target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its views after they are destroyed.
    target.recycle_view_exam = null;
    target.multi_status_layout = null;
    target.swipeLayout = null;
  }
}
