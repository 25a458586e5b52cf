/*
 * Connects the fragment's @BindView fields to views found under a given root: the constructor
 * looks up each id and casts it to the field's type, and unbind nulls every field along with the
 * stored target. Each lookup is required, so an id missing from the layout or a view of the wrong
 * type fails inside the constructor rather than later in the fragment. unbind works only once,
 * because the cleared target is what a second call detects.
 */
package cn.com.telnevan.i.fragment.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.CountdownButton;

import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

public class RegisterOrRetrieveFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    private RegisterOrRetrieveFragment target;

    @UiThread
    public RegisterOrRetrieveFragment_ViewBinding(RegisterOrRetrieveFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the failure message when the view is missing or
        // has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
        target.edit_password_confirm = Utils.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'edit_password_confirm'", EditText.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_verification_code = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'edit_verification_code'", EditText.class);
        target.text_view_call_service = Utils.findRequiredViewAsType(source, R.id.text_view_call_service, "field 'text_view_call_service'", TextView.class);
        target.check_box_register = Utils.findRequiredViewAsType(source, R.id.check_box_register, "field 'check_box_register'", CheckBox.class);
        target.button_register = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'button_register'", Button.class);
        target.button_agreement = Utils.findRequiredViewAsType(source, R.id.button_agreement, "field 'button_agreement'", Button.class);
        target.btn_verification_code = Utils.findRequiredViewAsType(source, R.id.btn_verification_code, "field 'btn_verification_code'", CountdownButton.class);
        target.layout_check_agreement = Utils.findRequiredViewAsType(source, R.id.layout_check_agreement, "field 'layout_check_agreement'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Takes a local copy so this.target can be cleared first while the fields are still
        // reachable.
        RegisterOrRetrieveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops references to the destroyed views; the fragment's null check on
        // btn_verification_code depends on this.
        target.toolbar = null;
        target.edit_password = null;
        target.edit_password_confirm = null;
        target.edit_phone = null;
        target.edit_verification_code = null;
        target.text_view_call_service = null;
        target.check_box_register = null;
        target.button_register = null;
        target.button_agreement = null;
        target.btn_verification_code = null;
        target.layout_check_agreement = null;
    }
}
