/*
 * Binds the free course detail fragment to its view: each field is found by id in the given view
 * and cast to its widget type, and two of these views also get click listeners that call the
 * fragment. unbind reverses this, nulling every field and detaching both listeners so the fragment
 * holds no views once its view is gone. The constructor runs once per view and unbind once after
 * it.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.TimingTextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.rey.material.widget.Button;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Holds the fragment until unbind; null afterwards marks the binding as used up.
 */
public class FreeCourseInfoFragment_ViewBinding implements Unbinder {
  private FreeCourseInfoFragment target;

  /**
   * Blue button view, kept only so unbind can remove its click listener after the field is nulled.
   */
  private View buttonBlueView;

  /**
   * Import area view, kept only so unbind can remove its click listener.
   */
  private View stubImportView;

  @UiThread
  public FreeCourseInfoFragment_ViewBinding(final FreeCourseInfoFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of another class throws with a message
    // naming the field, so layout and fragment must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field names need not match ids: tabLayout comes from R.id.tabs, viewPager from
    // R.id.viewpager and banner from R.id.convenientBanner.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.text_view_course_name = Utils.findRequiredViewAsType(source, R.id.text_view_course_name, "field 'text_view_course_name'", TextView.class);
    target.text_view_course_price = Utils.findRequiredViewAsType(source, R.id.text_view_course_price, "field 'text_view_course_price'", TextView.class);
    target.text_view_original_price = Utils.findRequiredViewAsType(source, R.id.text_view_original_price, "field 'text_view_original_price'", TextView.class);
    // One lookup serves the button_blue field and the onClickBlueButton handler, so its message
    // names both; the view is then cast to the rey material Button, not the Android one.
    view = Utils.findRequiredView(source, R.id.button_blue, "field 'button_blue' and method 'onClickBlueButton'");
    target.button_blue = Utils.castView(view, R.id.button_blue, "field 'button_blue'", Button.class);
    buttonBlueView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat taps; accepted ones call
    // onClickBlueButton with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBlueButton(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'banner'", ConvenientBanner.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tv_class_type = Utils.findRequiredViewAsType(source, R.id.tv_class_type, "field 'tv_class_type'", TextView.class);
    target.layout_hd = Utils.findRequiredViewAsType(source, R.id.layout_hd, "field 'layout_hd'", LinearLayout.class);
    target.tv_hd_tag = Utils.findRequiredViewAsType(source, R.id.tv_hd_tag, "field 'tv_hd_tag'", TextView.class);
    // tv_hd_time is checked against the project's TimingTextView, so a plain TextView with this id
    // would throw.
    target.tv_hd_time = Utils.findRequiredViewAsType(source, R.id.tv_hd_time, "field 'tv_hd_time'", TimingTextView.class);
    target.layout_zs = Utils.findRequiredViewAsType(source, R.id.layout_zs, "field 'layout_zs'", LinearLayout.class);
    target.tv_zs_num = Utils.findRequiredViewAsType(source, R.id.tv_zs_num, "field 'tv_zs_num'", TextView.class);
    target.recyclerView_zs = Utils.findRequiredViewAsType(source, R.id.recyclerView_zs, "field 'recyclerView_zs'", RecyclerView.class);
    target.layout_bw = Utils.findRequiredViewAsType(source, R.id.layout_bw, "field 'layout_bw'", LinearLayout.class);
    target.recyclerView_bw = Utils.findRequiredViewAsType(source, R.id.recyclerView_bw, "field 'recyclerView_bw'", RecyclerView.class);
    target.tv_shrq = Utils.findRequiredViewAsType(source, R.id.tv_shrq, "field 'tv_shrq'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.text_view_course_select_name = Utils.findRequiredViewAsType(source, R.id.text_view_course_select_name, "field 'text_view_course_select_name'", TextView.class);
    target.text_view_academy_name = Utils.findRequiredViewAsType(source, R.id.text_view_academy_name, "field 'text_view_academy_name'", TextView.class);
    target.flow_layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flow_layout'", TagFlowLayout.class);
    target.include_courses = Utils.findRequiredViewAsType(source, R.id.include_courses, "field 'include_courses'", ConstraintLayout.class);
    target.tv_includes_count = Utils.findRequiredViewAsType(source, R.id.tv_includes_count, "field 'tv_includes_count'", TextView.class);
    // stub_import is cast to the rey material LinearLayout, not the android.widget.LinearLayout
    // imported above; its handler clickStubImport takes no argument.
    view = Utils.findRequiredView(source, R.id.stub_import, "field 'stub_import' and method 'clickStubImport'");
    target.stub_import = Utils.castView(view, R.id.stub_import, "field 'stub_import'", com.rey.material.widget.LinearLayout.class);
    stubImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStubImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCourseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read and cleared before the fields are nulled, so a second call throws instead
    // of running again.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.text_view_course_name = null;
    target.text_view_course_price = null;
    target.text_view_original_price = null;
    target.button_blue = null;
    target.banner = null;
    target.appBarLayout = null;
    target.tv_class_type = null;
    target.layout_hd = null;
    target.tv_hd_tag = null;
    target.tv_hd_time = null;
    target.layout_zs = null;
    target.tv_zs_num = null;
    target.recyclerView_zs = null;
    target.layout_bw = null;
    target.recyclerView_bw = null;
    target.tv_shrq = null;
    target.tv_info = null;
    target.text_view_course_select_name = null;
    target.text_view_academy_name = null;
    target.flow_layout = null;
    target.include_courses = null;
    target.tv_includes_count = null;
    target.stub_import = null;

    // Listeners are removed through the stored views, because the fragment fields were just
    // nulled; this leaves no listener pointing back to the fragment.
    buttonBlueView.setOnClickListener(null);
    buttonBlueView = null;
    stubImportView.setOnClickListener(null);
    stubImportView = null;
  }
}
