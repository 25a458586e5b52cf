// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the public view fields of a LearnCardFragment from its layout and wires button_ok to
 * onClickActivate. The fragment creates this binding through ButterKnife.bind and calls unbind
 * from onDestroyView.
 */
public class LearnCardFragment_ViewBinding implements Unbinder {
  private LearnCardFragment target;

  /**
   * Holds button_ok so that its listener can be cleared in unbind.
   */
  private View view2131689566;

  @UiThread
  public LearnCardFragment_ViewBinding(final LearnCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type. All
    // five views must therefore exist in the inflated layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_card_number = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'edit_card_number'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", LoadMoreRecyclerView.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onClickActivate'");
    view2131689566 = view;
    // Debounced: taps in quick succession run onClickActivate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnCardFragment target = this.target;
    // A null target means unbind has already run; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view is destroyed; any
    // later access to them fails with a null reference.
    target.toolbar = null;
    target.edit_card_number = null;
    target.edit_password = null;
    target.recycle_view = null;
    target.multi_status_layout = null;

    // Detaching the listener releases the target that the anonymous class captured.
    view2131689566.setOnClickListener(null);
    view2131689566 = null;
  }
}
