// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;
import com.yc.expandlib.ExpandLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the course selection fragment to its view: ten fields are looked up by id, and the
 * search icon and the select text also get click listeners that call the fragment. unbind nulls
 * every field and removes both listeners, leaving no link from views back to the fragment.
 */
public class CourseSelectionFragment_ViewBinding implements Unbinder {
  private CourseSelectionFragment target;

  /**
   * Search icon view, kept only so unbind can remove its listener.
   */
  private View view2131689678;

  /**
   * Select text view, kept only so unbind can remove its listener.
   */
  private View view2131689988;

  @UiThread
  public CourseSelectionFragment_ViewBinding(final CourseSelectionFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another class throws with a message naming the
    // field, so the layout must provide every id used here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", VerticalSwipeRefreshLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandLayout'", ExpandLayout.class);
    // One lookup serves the iv_search field and the toSearchView handler, so the message names
    // both; the view is then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'toSearchView'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131689678 = view;
    // The debouncing listener suppresses rapid repeat taps; accepted ones call toSearchView with
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearchView(p0);
      }
    });
    // Same pattern for tv_select: cast to TextView and wired to toSelectExam with the tapped view.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'toSelectExam'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", TextView.class);
    view2131689988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectExam(p0);
      }
    });
    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    // view_title is kept as a plain View, so no cast or type check is made.
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled, so a second unbind throws.
    CourseSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh_layout = null;
    target.tabs = null;
    target.flowLayout = null;
    target.expandLayout = null;
    target.iv_search = null;
    target.tv_select = null;
    target.tv_new = null;
    target.iv_down = null;
    target.view_title = null;

    // Listeners are removed through the stored views, since the fragment fields were nulled just
    // above.
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
    view2131689988.setOnClickListener(null);
    view2131689988 = null;
  }
}
