// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class HtmlCatalogDialog_ViewBinding implements Unbinder {
  private HtmlCatalogDialog target;

  /**
   * Keeps the clicked view so unbind can remove its listener.
   */
  private View view2131689660;

  @UiThread
  public HtmlCatalogDialog_ViewBinding(final HtmlCatalogDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks img_back; the message names both the field and
    // the click method bound to it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131689660 = view;
    // The debouncing listener forwards clicks to onBack and drops repeat clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlCatalogDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.recyclerView = null;

    // Clearing the listener drops the anonymous class's reference to the dialog.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
  }
}
