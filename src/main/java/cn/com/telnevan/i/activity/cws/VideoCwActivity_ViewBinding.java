/*
 * Fills VideoCwActivity's player, tab, pager, toolbar and layout_authSourceType5 fields from the
 * decor view or a given root view, and wires the customer-service and pay buttons to the
 * activity's click methods. The two button views are kept so that unbind can clear their listeners
 * as well as the fields. Binding fails at once if any required view is missing or has the wrong
 * type.
 */
package cn.com.telnevan.i.activity.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.edu.videoplayer_lib.player.VideoPlayerStandard;

public class VideoCwActivity_ViewBinding implements Unbinder {
  private VideoCwActivity target;

  /**
   * Kept so unbind can remove the customer-service button's listener.
   */
  private View view2131296505;

  /**
   * Kept so unbind can remove the pay button's listener.
   */
  private View view2131296517;

  @UiThread
  public VideoCwActivity_ViewBinding(VideoCwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCwActivity_ViewBinding(final VideoCwActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoPlayer'", VideoPlayerStandard.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout_authSourceType5 = Utils.findRequiredViewAsType(source, R.id.layout_authSourceType5, "field 'layout_authSourceType5'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_customer_service, "method 'onClickCustomer'");
    view2131296505 = view;
    // The debouncing listener ignores extra taps that arrive before the next main-loop frame, so a
    // double tap runs onClickCustomer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCustomer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_pay, "method 'onClickPay'");
    view2131296517 = view;
    // Same debouncing for the pay button, which forwards to onClickPay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCwActivity target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.mTab = null;
    target.viewPager = null;
    target.toolbar = null;
    target.layout_authSourceType5 = null;

    // Removing the listeners also frees the anonymous listeners, which hold the activity through
    // target.
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
