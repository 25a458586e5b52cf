/*
 * Attaches DownloadedFragment's status layout, button bar, list and two buttons to the inflated
 * view and routes each button's clicks to its handler. unbind reverses all of it.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.rey.material.widget.Button;

public class DownloadedFragment_ViewBinding implements Unbinder {
  private DownloadedFragment target;

  private View view2131296496;

  private View view2131296506;

  @UiThread
  public DownloadedFragment_ViewBinding(final DownloadedFragment target, View source) {
    this.target = target;

    View view;
    target.multiStatusLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multiStatusLayout'", MultiStatusLayout.class);
    target.btnView = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'btnView'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    // Each button is looked up once as a plain View for the listener, then cast to Button for the
    // field. The cast throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.button_all, "field 'button_all' and method 'onClickButtonAll'");
    target.button_all = Utils.castView(view, R.id.button_all, "field 'button_all'", Button.class);
    view2131296496 = view;
    // Repeated clicks are debounced before the fragment's handler is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_del, "field 'button_del' and method 'onClickButtonDel'");
    target.button_del = Utils.castView(view, R.id.button_del, "field 'button_del'", Button.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadedFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStatusLayout = null;
    target.btnView = null;
    target.listView = null;
    target.button_all = null;
    target.button_del = null;

    // Both listeners are removed so the buttons no longer reference the fragment.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}
