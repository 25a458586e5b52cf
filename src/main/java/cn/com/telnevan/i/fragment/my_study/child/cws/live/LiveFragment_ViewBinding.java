// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the toolbar, tabs, pager, player view and player container of a LiveFragment from its
 * layout, and clears them in unbind. No clicks are wired.
 */
public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Here the field names differ from their ids (mTab comes from tab, viewPager from viewpager);
    // error messages use the field name.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Throws, naming the field, if player_live is missing or is not of the player view class.
    target.playerLive = Utils.findRequiredViewAsType(source, R.id.player_live, "field 'playerLive'", VideoPlayerStandard.class);
    target.layout_player = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'layout_player'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // A null target means unbind has already run; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTab = null;
    target.viewPager = null;
    target.playerLive = null;
    target.layout_player = null;
  }
}
