/*
 * Binds FinishClassScoreFragment's four annotated view fields by id from the inflated view.
 * ButterKnife's required-view lookup fails when an id is missing or has the wrong type. unbind
 * nulls those fields, which the fragment's callbacks test to detect a destroyed view.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class FinishClassScoreFragment_ViewBinding implements Unbinder {
  private FinishClassScoreFragment target;

  @UiThread
  public FinishClassScoreFragment_ViewBinding(FinishClassScoreFragment target, View source) {
    this.target = target;

    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.totalScore_label = Utils.findRequiredViewAsType(source, R.id.totalScore_label, "field 'totalScore_label'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishClassScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any repeated unbind stops at the
    // IllegalStateException check above.
    this.target = null;

    target.multi_status_layout = null;
    target.toolbar = null;
    target.totalScore_label = null;
    target.layout_content = null;
  }
}
