/*
 * Connects JoinDistributionActivity's annotated fields to views found by id under a root view, and
 * sends clicks on the join and agreement buttons to onClickJoin and openAgreement. Each lookup
 * fails with an exception naming the field if the view is missing or has the wrong type. unbind
 * undoes this once by clearing the fields and listeners; a second call throws.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.rey.material.widget.CheckBox;

public class JoinDistributionActivity_ViewBinding implements Unbinder {
  private JoinDistributionActivity target;

  private View viewButtonJoinDistribution;
  private View viewButtonAgreement;

  @UiThread
  public JoinDistributionActivity_ViewBinding(JoinDistributionActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinDistributionActivity_ViewBinding(final JoinDistributionActivity target, View source) {
    this.target = target;

    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    View view;
    // The button is also kept in a private field so that unbind can detach its listener after the
    // activity's own field has been cleared.
    view = Utils.findRequiredView(source, R.id.button_join_distribution, "field 'button_join_distribution' and method 'onClickJoin'");
    target.button_join_distribution = Utils.castView(view, R.id.button_join_distribution, "field 'button_join_distribution'", Button.class);
    viewButtonJoinDistribution = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap does not run onClickJoin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJoin();
      }
    });
    target.check_box_trolley_course = Utils.findRequiredViewAsType(source, R.id.check_box_join_distribution, "field 'check_box_trolley_course'", CheckBox.class);
    target.web_view_join_distribution = Utils.findRequiredViewAsType(source, R.id.web_view_join_distribution, "field 'web_view_join_distribution'", WebView.class);
    view = Utils.findRequiredView(source, R.id.button_agreement, "field 'button_agreement' and method 'openAgreement'");
    target.button_agreement = Utils.castView(view, R.id.button_agreement, "field 'button_agreement'", Button.class);
    viewButtonAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinDistributionActivity target = this.target;
    // Guards against a second unbind, after which the target and the stored views would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multi_status_layout = null;
    target.button_join_distribution = null;
    target.check_box_trolley_course = null;
    target.web_view_join_distribution = null;
    target.button_agreement = null;

    // Removing the listeners drops their reference to the activity, so the views no longer call
    // into it.
    viewButtonJoinDistribution.setOnClickListener(null);
    viewButtonJoinDistribution = null;
    viewButtonAgreement.setOnClickListener(null);
    viewButtonAgreement = null;
  }
}
