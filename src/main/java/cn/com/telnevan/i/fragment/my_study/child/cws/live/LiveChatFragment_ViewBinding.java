/*
 * ButterKnife binding for LiveChatFragment. The constructor finds the RecyclerView and
 * RelativeLayout by id in the inflated view and assigns them to the fragment's fields, failing if
 * either id is missing or has another type. unbind clears both fields.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

public class LiveChatFragment_ViewBinding implements Unbinder {
  private LiveChatFragment target;

  @UiThread
  public LiveChatFragment_ViewBinding(LiveChatFragment target, View source) {
    this.target = target;

    target.recycle_view_chat = Utils.findRequiredViewAsType(source, R.id.recycle_view_chat, "field 'recycle_view_chat'", RecyclerView.class);
    target.layout_chat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'layout_chat'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_chat = null;
    target.layout_chat = null;
  }
}
