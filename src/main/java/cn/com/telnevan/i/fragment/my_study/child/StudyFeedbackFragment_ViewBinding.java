// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns two text views, a divider and the toolbar of a StudyFeedbackFragment from its layout,
 * and clears them on unbind. No clicks are wired.
 */
public class StudyFeedbackFragment_ViewBinding implements Unbinder {
  private StudyFeedbackFragment target;

  @UiThread
  public StudyFeedbackFragment_ViewBinding(StudyFeedbackFragment target, View source) {
    this.target = target;

    // Each typed lookup throws, naming the field, if the id is absent or the view is not of the
    // requested type.
    target.text_error_recovery = Utils.findRequiredViewAsType(source, R.id.text_error_recovery, "field 'text_error_recovery'", TextView.class);
    target.text_evaluate = Utils.findRequiredViewAsType(source, R.id.text_evaluate, "field 'text_evaluate'", TextView.class);
    // Looked up without a type check, so divider_evaluate only needs to be some view with that id.
    target.divider_evaluate = Utils.findRequiredView(source, R.id.divider_evaluate, "field 'divider_evaluate'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFeedbackFragment target = this.target;
    // The first unbind sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_error_recovery = null;
    target.text_evaluate = null;
    target.divider_evaluate = null;
    target.toolbar = null;
  }
}
