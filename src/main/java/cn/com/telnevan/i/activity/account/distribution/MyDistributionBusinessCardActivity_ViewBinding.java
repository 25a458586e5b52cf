/*
 * Connects MyDistributionBusinessCardActivity's portrait, invitation code text and QR image fields
 * to views found by id. It also sends clicks on the copy button and the two WeChat share buttons
 * to their click methods. A missing view, or a view of the wrong type, makes the lookup throw with
 * a message naming the field or method. unbind clears everything once, and calling it a second
 * time throws.
 */
package cn.com.telnevan.i.activity.account.distribution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyDistributionBusinessCardActivity_ViewBinding implements Unbinder {
  private MyDistributionBusinessCardActivity target;

  private View viewButtonCopy;
  private View viewButtonWeixinCircleFriends;
  private View viewButtonWeixinFriend;

  @UiThread
  public MyDistributionBusinessCardActivity_ViewBinding(MyDistributionBusinessCardActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDistributionBusinessCardActivity_ViewBinding(final MyDistributionBusinessCardActivity target, View source) {
    this.target = target;

    target.image_business_card_portrait = Utils.findRequiredViewAsType(source, R.id.image_business_card_portrait, "field 'image_business_card_portrait'", SimpleDraweeView.class);
    target.text_invitation_code = Utils.findRequiredViewAsType(source, R.id.text_invitation_code, "field 'text_invitation_code'", TextView.class);
    target.image_QR_code = Utils.findRequiredViewAsType(source, R.id.image_QR_code, "field 'image_QR_code'", ImageView.class);
    View view;
    // These buttons have no activity field; only this binding keeps them, so unbind can detach
    // their listeners later.
    view = Utils.findRequiredView(source, R.id.button_copy, "method 'onClickCopy'");
    viewButtonCopy = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // runs each action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_weixin_circle_friends, "method 'onClickWeiXinCircleFriends'");
    viewButtonWeixinCircleFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeiXinCircleFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_weixin_friend, "method 'onClickWeiXinFriend'");
    viewButtonWeixinFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeiXinFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDistributionBusinessCardActivity target = this.target;
    // Guards against a second unbind, after which the target and the stored views would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_business_card_portrait = null;
    target.text_invitation_code = null;
    target.image_QR_code = null;

    // Removing the listeners drops their reference to the activity, so the buttons no longer call
    // into it once bindings are cleared.
    viewButtonCopy.setOnClickListener(null);
    viewButtonCopy = null;
    viewButtonWeixinCircleFriends.setOnClickListener(null);
    viewButtonWeixinCircleFriends = null;
    viewButtonWeixinFriend.setOnClickListener(null);
    viewButtonWeixinFriend = null;
  }
}
