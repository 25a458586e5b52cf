/*
 * Binds the two required views of a DownloadingFragment by resource id in its constructor, and
 * nulls them again in unbind, which also drops its reference to the fragment.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;

    @UiThread
    public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
        this.target = target;

        target.multiStatusLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multiStatusLayout'", MultiStatusLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadingFragment target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStatusLayout = null;
        target.listView = null;
    }
}
