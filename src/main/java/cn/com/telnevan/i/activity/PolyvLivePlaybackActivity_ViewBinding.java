/*
 * Looks up the player, the toolbar and the catalog list and assigns them into the activity's
 * public fields. It nulls those fields again when unbind is called. The single-argument
 * constructor searches the window's decor view, so the layout must be set first. After one unbind
 * the target reference is gone, and any further call throws.
 */
package cn.com.telnevan.i.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import com.edu.videoplayer_lib.player.VideoPlayerStandard;

public class PolyvLivePlaybackActivity_ViewBinding implements Unbinder {

    private PolyvLivePlaybackActivity target;

    @UiThread
    public PolyvLivePlaybackActivity_ViewBinding(PolyvLivePlaybackActivity target) {
        // Uses the decor view as the search root for the two-argument constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PolyvLivePlaybackActivity_ViewBinding(PolyvLivePlaybackActivity target, View source) {
        this.target = target;

        target.player_live_record = Utils.findRequiredViewAsType(source, R.id.player_live_record, "field 'player_live_record'", VideoPlayerStandard.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycle_view = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view'", LoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PolyvLivePlaybackActivity target = this.target;
        // Stops a repeated unbind, since the target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.player_live_record = null;
        target.toolbar = null;
        target.recycle_view = null;
    }
}
