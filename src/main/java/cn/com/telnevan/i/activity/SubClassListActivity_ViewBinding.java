// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills SubClassListActivity's recyclerView and textView fields from the recyclerview and textview
 * ids, and empties them on unbind.
 */
public class SubClassListActivity_ViewBinding implements Unbinder {
  private SubClassListActivity target;

  @UiThread
  public SubClassListActivity_ViewBinding(SubClassListActivity target) {
    // Uses the window's decor view as the root, so both ids are searched across the full activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubClassListActivity_ViewBinding(SubClassListActivity target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong class throws, instead of
    // leaving the field null for later code to trip over.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubClassListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;
  }
}
