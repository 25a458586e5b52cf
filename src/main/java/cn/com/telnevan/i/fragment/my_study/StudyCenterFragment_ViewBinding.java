// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the tab bar and pager of a StudyCenterFragment and routes clicks on tv_learn to
 * toFinishClass. unbind clears both fields and the listener.
 */
public class StudyCenterFragment_ViewBinding implements Unbinder {
  private StudyCenterFragment target;

  /**
   * Holds tv_learn so that unbind can remove its listener.
   */
  private View view2131689959;

  @UiThread
  public StudyCenterFragment_ViewBinding(final StudyCenterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, if the id is missing or the view has the
    // wrong type.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_learn, "method 'toFinishClass'");
    view2131689959 = view;
    // Debounced, so rapid repeated taps do not open the finished-courses page twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFinishClass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyCenterFragment target = this.target;
    // A null target means unbind has already run; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;

    // Detaching the listener drops its captured reference to the fragment.
    view2131689959.setOnClickListener(null);
    view2131689959 = null;
  }
}
