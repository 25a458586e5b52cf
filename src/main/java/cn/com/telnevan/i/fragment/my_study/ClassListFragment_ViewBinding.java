/*
 * Binds the three views that ClassListFragment marks with BindView, looking them up in the
 * inflated layout and clearing them again on unbind. ButterKnife.bind builds it and returns it as
 * the fragment's Unbinder, so the fragment's onDestroyView is the caller of unbind.
 */
package cn.com.telnevan.i.fragment.my_study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class ClassListFragment_ViewBinding implements Unbinder {
	private ClassListFragment target;

	@UiThread
	public ClassListFragment_ViewBinding(ClassListFragment target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field if the id is missing or has a
		// different view type.
		target.refresh_my_class = Utils.findRequiredViewAsType(source, R.id.refresh_my_class, "field 'refresh_my_class'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", LoadMoreRecyclerView.class);
		target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ClassListFragment target = this.target;
		// A second unbind throws, because the first one has already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// The target reference is dropped before the fields are nulled, which also marks this
		// binding as spent.
		this.target = null;

		target.refresh_my_class = null;
		target.recyclerView = null;
		target.multi_status_layout = null;
	}
}
