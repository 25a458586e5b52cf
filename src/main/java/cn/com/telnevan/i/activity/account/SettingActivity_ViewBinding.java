// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import com.rey.material.widget.Button;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires SettingActivity's settings screen. It binds two fields, the logout button and the version
 * text, plus seven click handlers: logout, cache clearing, password change, version update, about,
 * privacy and feedback. Each clickable view is kept in its own view field so that unbind can
 * remove its listener after nulling the two activity fields.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * There is one field per clickable view. These fields hold only what unbind needs and are
   * separate from the activity's own fields.
   */
  private View view2131689535;

  private View view2131689814;

  private View view2131689815;

  private View view2131689818;

  private View view2131689813;

  private View view2131689817;

  private View view2131689816;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The logout button is found once and serves both as the btn_logout field and as the click
    // source, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onClickLogout'");
    // castView checks that the found view is the com.rey.material Button and throws, naming the
    // field, if it is not.
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    view2131689535 = view;
    // Every listener in this constructor is debouncing, so rapid repeat taps on the same view are
    // dropped instead of calling the handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    // A field-only binding with no click handler; it is still required and throws if missing.
    target.text_versions_update = Utils.findRequiredViewAsType(source, R.id.text_versions_update, "field 'text_versions_update'", TextView.class);
    // The remaining six views have handlers but no activity field, so each is looked up as a plain
    // View.
    view = Utils.findRequiredView(source, R.id.setting_cache, "method 'onClickClearCache'");
    view2131689814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_edit_password, "method 'onClickEditPassword'");
    view2131689815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_versions_update, "method 'onClickVersionsUpdate'");
    view2131689818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersionsUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onClickAbout'");
    view2131689813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy, "method 'onClickPrivacy'");
    view2131689817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "method 'onClickFeedback'");
    view2131689816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than touch views that have already
    // been released.
    this.target = null;

    target.btn_logout = null;
    target.text_versions_update = null;

    // All seven listeners are removed in turn, so none of the views keeps the released activity
    // reachable.
    view2131689535.setOnClickListener(null);
    view2131689535 = null;
    view2131689814.setOnClickListener(null);
    view2131689814 = null;
    view2131689815.setOnClickListener(null);
    view2131689815 = null;
    view2131689818.setOnClickListener(null);
    view2131689818 = null;
    view2131689813.setOnClickListener(null);
    view2131689813 = null;
    view2131689817.setOnClickListener(null);
    view2131689817 = null;
    view2131689816.setOnClickListener(null);
    view2131689816 = null;
  }
}
