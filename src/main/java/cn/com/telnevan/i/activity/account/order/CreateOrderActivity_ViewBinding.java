// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for the order-creation screen: finds its buttons, labels, images, phone
 * field and class list, and wires the submit button and the agreement text to their click methods.
 */
public class CreateOrderActivity_ViewBinding implements Unbinder {
  private CreateOrderActivity target;

  /**
   * Holds the button_ok view so unbind can detach its listener.
   */
  private View view2131689566;

  /**
   * Holds the tv_agreement view so unbind can detach its listener.
   */
  private View view2131689929;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Resolves views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    this.target = target;

    View view;
    // button_ok is both a field and a click target: the view is found once, then cast to the
    // material Button type, and a wrong type in the layout throws naming the field.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'onCreateOrderClick'");
    target.button_ok = Utils.castView(view, R.id.button_ok, "field 'button_ok'", Button.class);
    view2131689566 = view;
    // Debounced, so clicks that arrive before the listener re-enables itself are dropped and
    // onCreateOrderClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateOrderClick();
      }
    });
    // The checkbox gets no listener here; only its field is set.
    target.check_agreement = Utils.findRequiredViewAsType(source, R.id.check_agreement, "field 'check_agreement'", CheckBox.class);
    // Found, cast to TextView and given a click that calls toWebView, in the same way as
    // button_ok.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'toWebView'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    view2131689929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWebView();
      }
    });
    // The images and labels from here down are bound as fields only, with no listeners, so unbind
    // just nulls them.
    target.iv_y = Utils.findRequiredViewAsType(source, R.id.iv_y, "field 'iv_y'", ImageView.class);
    target.iv_x = Utils.findRequiredViewAsType(source, R.id.iv_x, "field 'iv_x'", ImageView.class);
    target.iv_ye = Utils.findRequiredViewAsType(source, R.id.iv_ye, "field 'iv_ye'", ImageView.class);
    target.tv_y_count = Utils.findRequiredViewAsType(source, R.id.tv_y_count, "field 'tv_y_count'", TextView.class);
    target.tv_y_d = Utils.findRequiredViewAsType(source, R.id.tv_y_d, "field 'tv_y_d'", TextView.class);
    target.tv_ye1 = Utils.findRequiredViewAsType(source, R.id.tv_ye1, "field 'tv_ye1'", TextView.class);
    target.tv_ye_d = Utils.findRequiredViewAsType(source, R.id.tv_ye_d, "field 'tv_ye_d'", TextView.class);
    target.tv_x1 = Utils.findRequiredViewAsType(source, R.id.tv_x1, "field 'tv_x1'", TextView.class);
    target.tv_x_d = Utils.findRequiredViewAsType(source, R.id.tv_x_d, "field 'tv_x_d'", TextView.class);
    target.tv_m = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tv_m'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_a_cxjm = Utils.findRequiredViewAsType(source, R.id.tv_a_cxjm, "field 'tv_a_cxjm'", TextView.class);
    target.tv_a_yhq = Utils.findRequiredViewAsType(source, R.id.tv_a_yhq, "field 'tv_a_yhq'", TextView.class);
    target.tv_a_xxk = Utils.findRequiredViewAsType(source, R.id.tv_a_xxk, "field 'tv_a_xxk'", TextView.class);
    target.tv_a_zhye = Utils.findRequiredViewAsType(source, R.id.tv_a_zhye, "field 'tv_a_zhye'", TextView.class);
    // The phone field is the material library's EditText, so a plain EditText in the layout would
    // fail the type check.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.recyclerView_class = Utils.findRequiredViewAsType(source, R.id.recyclerView_class, "field 'recyclerView_class'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;
    target.check_agreement = null;
    target.tv_agreement = null;
    target.iv_y = null;
    target.iv_x = null;
    target.iv_ye = null;
    target.tv_y_count = null;
    target.tv_y_d = null;
    target.tv_ye1 = null;
    target.tv_ye_d = null;
    target.tv_x1 = null;
    target.tv_x_d = null;
    target.tv_m = null;
    target.tv_money = null;
    target.tv_a_cxjm = null;
    target.tv_a_yhq = null;
    target.tv_a_xxk = null;
    target.tv_a_zhye = null;
    target.et_phone = null;
    target.recyclerView_class = null;

    // Only the two views that got listeners need them removed.
    view2131689566.setOnClickListener(null);
    view2131689566 = null;
    view2131689929.setOnClickListener(null);
    view2131689929 = null;
  }
}
