// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.ProgressWebView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds WebViewActivity's toolbar, swipe_container, webView and multi_status_layout fields to the
 * views with matching ids, and releases them on unbind.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Delegates to the two-argument constructor, with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Each of the four views is required. If an id is absent from the layout, or its view is not
    // the declared class, construction throws and names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ProgressWebView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind single-use: the next call sees null and throws. The four
    // fields are then nulled, so the activity stops holding its views.
    this.target = null;

    target.toolbar = null;
    target.swipe_container = null;
    target.webView = null;
    target.multi_status_layout = null;
  }
}
