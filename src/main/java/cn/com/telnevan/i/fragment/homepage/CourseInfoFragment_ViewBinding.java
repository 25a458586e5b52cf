/*
 * Wires the paid-course fragment's extra views on top of the parent binding. The constructor looks
 * up the customer-service and cart buttons, stores them in the fragment, and routes their clicks
 * through debouncing listeners to toCustomerService and toTrolley. unbind clears those fields and
 * listeners before the parent clears its own.
 */
package cn.com.telnevan.i.fragment.homepage;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;

import com.rey.material.widget.Button;

public class CourseInfoFragment_ViewBinding extends FreeCourseInfoFragment_ViewBinding {
    /**
     * Fragment being bound; unbind sets it to null, so a second unbind throws.
     */
    private CourseInfoFragment target;

    /**
     * Kept so unbind can detach the click listeners installed here.
     */
    private View customerServiceView;
    private View trolleyView;


    @UiThread
    public CourseInfoFragment_ViewBinding(final CourseInfoFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView fails with this description if the layout lacks the id, which is why
        // the message names both the field and the click method.
        View view = Utils.findRequiredView(source, R.id.button_customer_service, "field 'btnCustomerService' and method 'toCustomerService'");
        target.btnCustomerService = Utils.castView(view, R.id.button_customer_service, "field 'btnCustomerService'", Button.class);
        this.customerServiceView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has
        // been handled, so a quick double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCustomerService();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_trolley, "field 'btnTrolley' and method 'toTrolley'");
        target.btnTrolley = Utils.castView(view, R.id.button_trolley, "field 'btnTrolley'", Button.class);
        this.trolleyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTrolley();
            }
        });
        // The white button only gets a field here; its listener is set in initProduct.
        target.button_white = Utils.findRequiredViewAsType(source, R.id.button_white, "field 'button_white'", Button.class);
    }

    @Override
    public void unbind() {
        CourseInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnCustomerService = null;
        target.btnTrolley = null;
        target.button_white = null;

        //btnCustomerService
        this.customerServiceView.setOnClickListener(null);
        this.customerServiceView = null;

        //btnTrolley
        this.trolleyView.setOnClickListener(null);
        this.trolleyView = null;

        // The parent's unbind runs last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
