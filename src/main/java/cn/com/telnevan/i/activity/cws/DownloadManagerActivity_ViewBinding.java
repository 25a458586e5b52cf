// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.activity.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for the download manager screen that finds its toolbar, storage text, tab
 * strip and pager.
 */
public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target) {
    // Uses the decor view as the root, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name txtSd comes from the layout id txt_sd; only the id is used for the lookup.
    target.txtSd = Utils.findRequiredViewAsType(source, R.id.txt_sd, "field 'txtSd'", TextView.class);
    // The layout ids are all lowercase (tablayout, viewpager), unlike the camel-case field names,
    // and the lookups use these ids.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No click methods are bound on this screen, so unbinding only nulls the four fields.
    target.toolbar = null;
    target.txtSd = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
