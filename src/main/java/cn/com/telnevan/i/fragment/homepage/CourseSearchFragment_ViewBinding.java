// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LastInputEditText;
import cn.com.telnevan.i.view.MultiStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the course search fragment to its view: six fields are looked up by id, and two views
 * get click listeners that call fragment methods. unbind nulls the fields and removes both
 * listeners.
 */
public class CourseSearchFragment_ViewBinding implements Unbinder {
  private CourseSearchFragment target;

  /**
   * Back button view, kept only so unbind can remove its click listener.
   */
  private View view2131689660;

  /**
   * Search button view, kept for the same reason; the fragment has no field for it.
   */
  private View view2131689987;

  @UiThread
  public CourseSearchFragment_ViewBinding(final CourseSearchFragment target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the img_back field and the finishView handler, hence the
    // message naming both; the view is then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'finishView'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    view2131689660 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks; accepted ones call
    // finishView with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishView(p0);
      }
    });
    // Required lookups: a missing id or wrong class throws with a message naming the field.
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.editKeyword = Utils.findRequiredViewAsType(source, R.id.edit_keyword, "field 'editKeyword'", LastInputEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.multiStatusLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multiStatusLayout'", MultiStatusLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The search view is needed only for its click, so it is found but not cast or stored on the
    // fragment; clickSearch takes no argument.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
    view2131689987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.imgDelete = null;
    target.editKeyword = null;
    target.recyclerView = null;
    target.multiStatusLayout = null;
    target.refreshLayout = null;

    // Listeners are removed through the stored views, because the fragment fields were nulled
    // above and the search view was never stored there.
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689987.setOnClickListener(null);
    view2131689987 = null;
  }
}
