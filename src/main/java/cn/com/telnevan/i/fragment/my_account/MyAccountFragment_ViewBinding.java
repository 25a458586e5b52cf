/*
 * Connects a MyAccountFragment to its layout, Butter Knife style. The constructor looks up each
 * required view in the source view, casts it to the declared type and stores it in a field of the
 * fragment. It also attaches click listeners that call toPersonInfo, toLoginOrRegister and
 * toTrolley on the fragment. unbind reverses all of this and can run only once per binding.
 */
package cn.com.telnevan.i.fragment.my_account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.TextView;

public class MyAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been cleared.
   */
  private MyAccountFragment target;

  /**
   * These three views are kept only so unbind can detach their click listeners later.
   */
  private View portraitView;
  private View txtLoginView;
  private View llTrolleyView;

  @UiThread
  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.portrait, "field 'circleImageView' and method 'toPersonInfo'");
    target.circleImageView = Utils.castView(view, R.id.portrait, "field 'circleImageView'", SimpleDraweeView.class);
    portraitView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps leads to one call to
    // toPersonInfo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPersonInfo();
      }
    });
    target.recycle_view_menu = Utils.findRequiredViewAsType(source, R.id.recycle_view_menu, "field 'recycle_view_menu'", RecyclerView.class);
    target.recycle_view_set = Utils.findRequiredViewAsType(source, R.id.recycle_view_set, "field 'recycle_view_set'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txt_login' and method 'toLoginOrRegister'");
    target.txt_login = Utils.castView(view, R.id.txt_login, "field 'txt_login'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginOrRegister();
      }
    });
    target.txt_login_des = Utils.findRequiredViewAsType(source, R.id.txt_login_des, "field 'txt_login_des'", TextView.class);
    target.layout_portrait = Utils.findRequiredViewAsType(source, R.id.layout_portrait, "field 'layout_portrait'", RelativeLayout.class);
    target.text_view_trolley_count = Utils.findRequiredViewAsType(source, R.id.text_view_trolley_count, "field 'text_view_trolley_count'", TextView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", VerticalSwipeRefreshLayout.class);
    // ll_trolley gets only a click handler and no field on the fragment, so llTrolleyView is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.ll_trolley, "method 'toTrolley'");
    llTrolleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTrolley();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // A second call to unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.recycle_view_menu = null;
    target.recycle_view_set = null;
    target.txt_login = null;
    target.txt_login_des = null;
    target.layout_portrait = null;
    target.text_view_trolley_count = null;
    target.refresh_layout = null;

    // Removing the listeners means the views no longer hold the anonymous classes that point back
    // to the fragment.
    portraitView.setOnClickListener(null);
    portraitView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    llTrolleyView.setOnClickListener(null);
    llTrolleyView = null;
  }
}
