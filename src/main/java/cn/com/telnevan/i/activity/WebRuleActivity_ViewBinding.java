/*
 * Looks up WebRuleActivity's three views by id in a view tree, writes them into its fields, and
 * sets those fields back to null on unbind. The one-argument constructor uses the activity's
 * window decor view as the root.
 */
package cn.com.telnevan.i.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.ProgressWebView;

public class WebRuleActivity_ViewBinding implements Unbinder {
  private WebRuleActivity target;

  @UiThread
  public WebRuleActivity_ViewBinding(WebRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebRuleActivity_ViewBinding(WebRuleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into that error message.
    target.web_view_distribution_rule = Utils.findRequiredViewAsType(source, R.id.web_view_distribution_rule, "field 'web_view_distribution_rule'", ProgressWebView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebRuleActivity target = this.target;
    // Unbinding works only once: target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even while the activity object is still
    // referenced.
    target.web_view_distribution_rule = null;
    target.multi_status_layout = null;
    target.swipe_refresh_layout = null;
  }
}
