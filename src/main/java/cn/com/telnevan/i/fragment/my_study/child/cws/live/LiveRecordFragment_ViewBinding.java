// Generated code from Butter Knife. Do not modify!
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.com.telnevan.i.R;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns the toolbar and the player view for a recorded live session of a LiveRecordFragment, and
 * clears both in unbind.
 */
public class LiveRecordFragment_ViewBinding implements Unbinder {
  private LiveRecordFragment target;

  @UiThread
  public LiveRecordFragment_ViewBinding(LiveRecordFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws, naming the field, when player_live_record is missing or is not of the player view
    // class.
    target.player_live_record = Utils.findRequiredViewAsType(source, R.id.player_live_record, "field 'player_live_record'", VideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRecordFragment target = this.target;
    // A second unbind throws, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the player field stops the fragment from reaching the player view after its view is
    // destroyed.
    target.toolbar = null;
    target.player_live_record = null;
  }
}
