// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment;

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
 * Finds the fragment's list by R.id.recyclerview and stores it in the recyclerView field; unbind
 * nulls the field once the view is gone.
 */
public class RecyclerViewFragment_ViewBinding implements Unbinder {
  private RecyclerViewFragment target;

  @UiThread
  public RecyclerViewFragment_ViewBinding(RecyclerViewFragment target, View source) {
    this.target = target;

    // The lookup is required: a missing id or a view that is not a RecyclerView throws with a
    // message naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
