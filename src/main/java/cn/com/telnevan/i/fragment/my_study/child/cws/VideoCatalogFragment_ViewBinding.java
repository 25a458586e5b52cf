// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the list view of a VideoCatalogFragment from its layout and clears it in unbind.
 */
public class VideoCatalogFragment_ViewBinding implements Unbinder {
  private VideoCatalogFragment target;

  @UiThread
  public VideoCatalogFragment_ViewBinding(VideoCatalogFragment target, View source) {
    this.target = target;

    // The field recyclerView maps to the id recycler_view. The lookup throws, naming the field, if
    // the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCatalogFragment target = this.target;
    // Throws on a second unbind, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
