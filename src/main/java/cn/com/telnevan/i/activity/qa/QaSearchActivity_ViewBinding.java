/*
 * Binds QaSearchActivity's annotated fields to views in its layout, and wires the search text and
 * back button to clickSearch and finishView through debouncing click listeners. The activity gets
 * this object from ButterKnife.bind and calls unbind in onDestroy. unbind nulls the fields and
 * detaches both listeners.
 */
package cn.com.telnevan.i.activity.qa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.LastInputEditText;
import cn.com.telnevan.i.view.MultiStatusLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QaSearchActivity_ViewBinding implements Unbinder {
    private QaSearchActivity target;

    /**
     * Kept so unbind can detach the listeners. The back button has no field of its own in the
     * activity.
     */
    private View txtSearchView;
    private View imgBackView;

    @UiThread
    public QaSearchActivity_ViewBinding(QaSearchActivity target) {
        // Looks up views from the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QaSearchActivity_ViewBinding(QaSearchActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type throws, and the quoted text
        // names the field or method in that error.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_keyword, "field 'editText'", LastInputEditText.class);
        target.multiStatusLayout = Utils.findRequiredViewAsType(source, R.id.multi_status_layout, "field 'multiStatusLayout'", MultiStatusLayout.class);
        // The search text view is both a bound field and the target of clickSearch, so one lookup
        // serves both.
        View view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'clickSearch'");
        target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", TextView.class);
        txtSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSearch();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.imgDelete =Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);


        view = Utils.findRequiredView(source, R.id.img_back, "method 'finishView'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QaSearchActivity target = this.target;
        // A second unbind throws because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editText = null;
        target.multiStatusLayout = null;
        target.txtSearch = null;
        target.refreshLayout = null;
        target.recyclerview = null;
        target.imgDelete =null;


        txtSearchView.setOnClickListener(null);
        txtSearchView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
