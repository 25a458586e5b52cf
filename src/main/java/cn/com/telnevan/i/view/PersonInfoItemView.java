/*
 * A form row built from an inflated layout: a title label and an editable content field, with the
 * title read from the first attribute of the view's styleable set. Callers choose how the field
 * takes input: typed text, a picker dialog opened when a touch is released, or a click handler.
 * The last two make the field unfocusable so that tapping it does not start text entry. setContent
 * and getContent write and read the field's text.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.view.piker.PickerDialog;

public class PersonInfoItemView extends FrameLayout {
    private TextView title;
    private EditText ed_content;

    public PersonInfoItemView(Context context) {
        this(context, null);
    }

    public PersonInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_personal_data_item, this);
        title = (TextView) findViewById(R.id.text_personal_data_item_title);
        ed_content = (EditText) findViewById(R.id.edit_personal_data_item_content);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonInfoItemView);
            // Index 0 is the first attribute declared in R.styleable.PersonInfoItemView; the
            // string is taken out before recycle returns the array to the pool.
            String s = typedArray.getString(0);
            typedArray.recycle();
            title.setText(s);
        }
    }

    public void setPickerDialog(@Nullable PickerDialog pickerDialog, @Nullable FragmentManager fragmentManager){
        // Without focus, a tap does not start editing; the touch listener below handles the tap
        // instead.
        ed_content.setFocusable(false);
        ed_content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release shows the dialog, so one tap opens it once; returning true
                // consumes the release, while down and move events fall through.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    pickerDialog.show(fragmentManager);
                    return true;
                }
                return false;
            }
        });
    }
    public void setEditPhone(@Nullable OnClickListener onClickListener){
        ed_content.setFocusable(false);
        ed_content.setOnClickListener(onClickListener);
    }

    public void setEditEnable(boolean enable){
        ed_content.setEnabled(enable);
    }
    public void setContent(String con){
        ed_content.setText(con);
        // Focus is dropped after filling so that setting text from code does not leave the field
        // active.
        ed_content.clearFocus();
    }

    public String getContent(){
        return ed_content.getText().toString();
    }

}
