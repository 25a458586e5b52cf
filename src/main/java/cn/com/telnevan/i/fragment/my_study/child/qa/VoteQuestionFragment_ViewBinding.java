// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a VoteQuestionFragment's toolbar, question container and scroll view from its layout by
 * resource id, and nulls them in unbind, which may run once per binding.
 */
public class VoteQuestionFragment_ViewBinding implements Unbinder {
  private VoteQuestionFragment target;

  @UiThread
  public VoteQuestionFragment_ViewBinding(VoteQuestionFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, so the inflated layout must contain all
    // three views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.view_question_layout = Utils.findRequiredViewAsType(source, R.id.view_question_layout, "field 'view_question_layout'", LinearLayout.class);
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", JudgeSlideScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled first, any repeated unbind stops at the null check.
    this.target = null;

    target.toolbar = null;
    target.view_question_layout = null;
    target.my_scrollView = null;
  }
}
