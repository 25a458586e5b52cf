// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the toolbar of a MyStudyFragment from its layout and clears it again on unbind.
 */
public class MyStudyFragment_ViewBinding implements Unbinder {
  private MyStudyFragment target;

  @UiThread
  public MyStudyFragment_ViewBinding(MyStudyFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if source has no toolbar id or that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudyFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
