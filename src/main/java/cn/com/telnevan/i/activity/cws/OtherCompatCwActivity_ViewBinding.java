/*
 * Sets OtherCompatCwActivity's containerView to the LinearLayout found under the window's decor
 * view or a given root view, and clears the field again on unbind.
 */
package cn.com.telnevan.i.activity.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

public class OtherCompatCwActivity_ViewBinding implements Unbinder {
  private OtherCompatCwActivity target;

  @UiThread
  public OtherCompatCwActivity_ViewBinding(OtherCompatCwActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherCompatCwActivity_ViewBinding(OtherCompatCwActivity target, View source) {
    this.target = target;

    // A required lookup: it fails if the id is missing or the view is not a LinearLayout.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.activity_other_type_cw_player, "field 'containerView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherCompatCwActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
  }
}
