/*
 * Copies views out of a fragment's inflated layout into ten of the fragment's fields and clears
 * them again. The constructor looks up each view by id in the given source view and assigns it to
 * the fragment; unbind nulls the same fields and can run only once per binding.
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
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import com.rey.material.widget.Button;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already released.
   */
  private QuestionDetailFragment target;

  @UiThread
  public QuestionDetailFragment_ViewBinding(QuestionDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another class, using
    // the quoted field text in the message, so a layout edit that drops or retypes one of these
    // views fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycle_view_common_question = Utils.findRequiredViewAsType(source, R.id.recycle_view_common_question, "field 'recycle_view_common_question'", LoadMoreRecyclerView.class);
    target.button_add = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'button_add'", Button.class);
    target.button_answer = Utils.findRequiredViewAsType(source, R.id.button_answer, "field 'button_answer'", Button.class);
    target.view_question_title_layout = Utils.findRequiredViewAsType(source, R.id.view_question_title_layout, "field 'view_question_title_layout'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer_icon = Utils.findRequiredViewAsType(source, R.id.answer_icon, "field 'answer_icon'", TextView.class);
    target.question_icon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'question_icon'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailFragment target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here; a newly bound view needs a matching
    // line in both places.
    target.toolbar = null;
    target.recycle_view_common_question = null;
    target.button_add = null;
    target.button_answer = null;
    target.view_question_title_layout = null;
    target.answer = null;
    target.question = null;
    target.answer_icon = null;
    target.question_icon = null;
    target.swipeLayout = null;
  }
}
