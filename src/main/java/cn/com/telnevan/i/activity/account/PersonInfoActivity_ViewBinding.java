/*
 * Wires PersonInfoActivity's views for ButterKnife. The constructor looks up each required view by
 * id under a source view, which defaults to the window's decor view, casts it to the field's type
 * and assigns it to the activity's field. The head image also gets a debouncing click listener
 * that calls modifyAvatar. unbind reverses all of this: it nulls every field, removes the listener
 * and throws if it is called a second time.
 */
package cn.com.telnevan.i.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.PersonInfoItemView;

import com.facebook.drawee.view.SimpleDraweeView;

public class PersonInfoActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private PersonInfoActivity target;
    /**
     * Kept only so unbind can remove its click listener.
     */
    private View imgHeadView;

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // Using the decor view as the source lets the lookup search the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'modifyAvatar'");
        target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
        imgHeadView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // modifyAvatar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyAvatar();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, and fails if the view
        // is missing or of the wrong type.
        target.personal_data_account = Utils.findRequiredViewAsType(source, R.id.personal_data_account, "field 'personal_data_account'", PersonInfoItemView.class);
        target.personal_data_nike_name = Utils.findRequiredViewAsType(source, R.id.personal_data_nike_name, "field 'personal_data_nike_name'", PersonInfoItemView.class);
        target.personal_data_phone = Utils.findRequiredViewAsType(source, R.id.personal_data_phone, "field 'personal_data_phone'", PersonInfoItemView.class);
        target.personal_data_mail = Utils.findRequiredViewAsType(source, R.id.personal_data_mail, "field 'personal_data_mail'", PersonInfoItemView.class);
        target.personal_data_name = Utils.findRequiredViewAsType(source, R.id.personal_data_name, "field 'personal_data_name'", PersonInfoItemView.class);
        target.personal_data_gender = Utils.findRequiredViewAsType(source, R.id.personal_data_gender, "field 'personal_data_gender'", PersonInfoItemView.class);
        target.personal_data_location = Utils.findRequiredViewAsType(source, R.id.personal_data_location, "field 'personal_data_location'", PersonInfoItemView.class);
        target.personal_data_birthday = Utils.findRequiredViewAsType(source, R.id.personal_data_birthday, "field 'personal_data_birthday'", PersonInfoItemView.class);
        target.personal_data_career = Utils.findRequiredViewAsType(source, R.id.personal_data_career, "field 'personal_data_career'", PersonInfoItemView.class);
        target.personal_data_resume = Utils.findRequiredViewAsType(source, R.id.personal_data_resume, "field 'personal_data_resume'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference first so the binding counts as unbound before the fields are
        // nulled.
        this.target = null;

        target.img_head = null;
        target.personal_data_account = null;
        target.personal_data_nike_name = null;
        target.personal_data_phone = null;
        target.personal_data_mail = null;
        target.personal_data_name = null;
        target.personal_data_gender = null;
        target.personal_data_location = null;
        target.personal_data_birthday = null;
        target.personal_data_career = null;
        target.personal_data_resume = null;

        // Removes the listener so the head view no longer calls into the activity.
        imgHeadView.setOnClickListener(null);
        imgHeadView = null;
    }
}
