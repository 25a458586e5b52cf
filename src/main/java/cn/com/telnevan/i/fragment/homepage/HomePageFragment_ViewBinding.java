/*
 * Wires the views of a HomePageFragment's layout into the fragment's fields and routes clicks on
 * the search text view to the fragment's toSearchView method. The constructor looks up each view
 * under the given source view and assigns it, and unbind later undoes all of it. The binder keeps
 * the fragment and the clickable search view so that unbind can clear both. unbind may be called
 * once per binder, and the fragment's view fields are null afterwards.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.JudgeSlideScrollView;
import cn.com.telnevan.i.view.MultiStatusLayout;
import cn.com.telnevan.i.view.VerticalSwipeRefreshLayout;
import cn.com.telnevan.i.view.ratiolayout.RatioFrameLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private HomePageFragment target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View txtSearchView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent under source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", JudgeSlideScrollView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.home_page_convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.ratioFrameLayout = Utils.findRequiredViewAsType(source, R.id.ratioFrameLayout, "field 'ratioFrameLayout'", RatioFrameLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.home_appbar, "field 'searchLayout'", FrameLayout.class);
    target.layout_navigation = Utils.findRequiredViewAsType(source, R.id.layout_navigation, "field 'layout_navigation'", PercentRelativeLayout.class);
    target.home_page_navigation_1 = Utils.findRequiredViewAsType(source, R.id.home_page_navigation_1, "field 'home_page_navigation_1'", RelativeLayout.class);
    target.home_page_navigation_2 = Utils.findRequiredViewAsType(source, R.id.home_page_navigation_2, "field 'home_page_navigation_2'", RelativeLayout.class);
    target.home_page_navigation_3 = Utils.findRequiredViewAsType(source, R.id.home_page_navigation_3, "field 'home_page_navigation_3'", RelativeLayout.class);
    target.home_page_main_layout = Utils.findRequiredViewAsType(source, R.id.home_page_main_layout, "field 'home_page_main_layout'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", VerticalSwipeRefreshLayout.class);
    target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    // This view is looked up as a plain View because it is used only to receive clicks, not
    // assigned to a fragment field.
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'toSearchView'");
    txtSearchView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so toSearchView is not run twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toSearchView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // The target is read and cleared before the fields are nulled, so calling unbind twice fails
    // fast instead of nulling an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollview = null;
    target.convenientBanner = null;
    target.ratioFrameLayout = null;
    target.searchLayout = null;
    target.layout_navigation = null;
    target.home_page_navigation_1 = null;
    target.home_page_navigation_2 = null;
    target.home_page_navigation_3 = null;
    target.home_page_main_layout = null;
    target.refresh_layout = null;
    target.multi_status_layout = null;
    target.tv_notice = null;
    target.tv_new = null;
    target.iv_search = null;
    target.tv_select = null;

    // The anonymous listener captures the fragment, so it is removed here to stop the view from
    // keeping the fragment reachable.
    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
  }
}
