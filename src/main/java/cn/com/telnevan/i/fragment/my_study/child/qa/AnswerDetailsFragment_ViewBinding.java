/*
 * ButterKnife view binding for AnswerDetailsFragment. The constructor looks up each view id in the
 * inflated layout and writes it into the matching public field of the fragment; a missing view or
 * a view of the wrong type raises an error naming the field. unbind can run once: it drops the
 * target and sets every field to null, and a second call throws IllegalStateException.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

public class AnswerDetailsFragment_ViewBinding implements Unbinder {
  private AnswerDetailsFragment target;

  @UiThread
  public AnswerDetailsFragment_ViewBinding(AnswerDetailsFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scroll_view_question_view = Utils.findRequiredViewAsType(source, R.id.scroll_view_question_view, "field 'scroll_view_question_view'", JudgeSlideScrollView.class);
    target.recycle_view_common_question = Utils.findRequiredViewAsType(source, R.id.recycle_view_common_question, "field 'recycle_view_common_question'", LoadMoreRecyclerView.class);
    // The layout id view_question_title_layout is stored in the field view_question_add_item.
    target.view_question_add_item = Utils.findRequiredViewAsType(source, R.id.view_question_title_layout, "field 'view_question_add_item'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.answer_icon = Utils.findRequiredViewAsType(source, R.id.answer_icon, "field 'answer_icon'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDetailsFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scroll_view_question_view = null;
    target.recycle_view_common_question = null;
    target.view_question_add_item = null;
    target.answer = null;
    target.answer_icon = null;
    target.layout_bottom = null;
    target.swipeLayout = null;
  }
}
