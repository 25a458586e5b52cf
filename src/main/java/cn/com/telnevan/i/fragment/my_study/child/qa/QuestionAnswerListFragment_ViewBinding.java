/*
 * Finds the views of QuestionAnswerListFragment's layout, stores them in its fields, and makes
 * layout_spinner and img_search call clickSpinner and clickSearchImg. ButterKnife.bind creates it
 * in onCreateView, and unbind in onDestroyView undoes every field and listener.
 */
package cn.com.telnevan.i.fragment.my_study.child.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;
import cn.com.telnevan.i.view.MultiStatusLayout;

public class QuestionAnswerListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind can be detected.
     */
    private QuestionAnswerListFragment target;

    /**
     * The two clickable views are kept so their listeners can be removed on unbind.
     */
    private View view2131296959;
    private View view2131296862;

    @UiThread
    public QuestionAnswerListFragment_ViewBinding(final QuestionAnswerListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type, and the quoted description names the field in that message.
        target.recycle_view_qa = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycle_view_qa'", LoadMoreRecyclerView.class);
        target.action_edit = Utils.findRequiredViewAsType(source, R.id.action_edit, "field 'action_edit'", FloatingActionButton.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout_content_view, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.multi_status_layout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multi_status_layout'", MultiStatusLayout.class);
        target.txtSpinner = Utils.findRequiredViewAsType(source, R.id.txt_spinner, "field 'txtSpinner'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_spinner, "method 'clickSpinner'");
        view2131296959 = view;
        // The debouncing listener drops repeated taps that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSpinner();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_search, "method 'clickSearchImg'");
        view2131296862 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchImg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionAnswerListFragment target = this.target;
        // Calling unbind twice fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_view_qa = null;
        target.action_edit = null;
        target.swipeLayout = null;
        target.multi_status_layout = null;
        target.txtSpinner = null;

        // Removing the listeners stops the views from holding references to the fragment after
        // unbinding.
        view2131296959.setOnClickListener(null);
        view2131296959 = null;
        view2131296862.setOnClickListener(null);
        view2131296862 = null;
    }
}
