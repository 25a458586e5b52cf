package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class CoursewarePlayFragmet_ViewBinding implements Unbinder {
  private CoursewarePlayFragmet target;

  private View view2131296504;

  @UiThread
  public CoursewarePlayFragmet_ViewBinding(final CoursewarePlayFragmet target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.recycle_view_courseware_play = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_courseware_play'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.button_courseware_play_off_line, "method 'toDownloadManager'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDownloadManager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewarePlayFragmet target = this.target;
    // Bindings can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_courseware_play = null;
    target.multi_status_layout = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops the button's reference to the fragment.
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
