/*
 * Finds the three views the activity marks with @BindView and stores them in its public fields,
 * then clears those fields again on unbind. Each lookup uses findRequiredViewAsType with the field
 * name as its description. Unbinding works once: a second call throws IllegalStateException
 * because the target reference is nulled before the fields are cleared.
 */
package cn.com.telnevan.i.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class NewInformationListActivity_ViewBinding implements Unbinder {
    private NewInformationListActivity target;

    @UiThread
    public NewInformationListActivity_ViewBinding(NewInformationListActivity target) {
        // Searches from the window's decor view, so the activity must already have called
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewInformationListActivity_ViewBinding(NewInformationListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout_content_view, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewInformationListActivity target = this.target;
        // Guards against a second unbind after the target reference has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeLayout = null;
        target.multi_status_layout = null;
    }
}
