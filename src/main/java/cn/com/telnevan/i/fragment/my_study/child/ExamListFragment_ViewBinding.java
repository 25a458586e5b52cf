/*
 * Binds ExamListFragment's three views: the constructor looks each one up by id, checks its type
 * and assigns it to the fragment's public field. unbind sets those fields and the target back to
 * null, and a second unbind throws IllegalStateException.
 */
package cn.com.telnevan.i.fragment.my_study.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class ExamListFragment_ViewBinding implements Unbinder {
    private ExamListFragment target;

    @UiThread
    public ExamListFragment_ViewBinding(ExamListFragment target, View source) {
        this.target = target;

        target.recycle_view_exam = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_exam'", LoadMoreRecyclerView.class);
        target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExamListFragment target = this.target;
        // The target is cleared before the fields are, so a repeated unbind is caught here instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_view_exam = null;
        target.multi_status_layout = null;
        target.swipeLayout = null;
    }
}
