/*
 * A checkbox preference that shows its checked state with a SwitchButton from its own layout
 * instead of the platform checkbox. onClick raises a flag before the base class flips the value.
 * On the next bind, initview uses that flag to choose between the boolean-argument and the
 * no-argument setToggleOn/setToggleOff, then clears it, so every other bind uses the no-argument
 * form.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;

public class SettingCheckBoxPreference extends CheckBoxPreference {
    SwitchButton switchButton;
    boolean is_click=false;
    public SettingCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_checkbox);
    }

    public SettingCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_checkbox);
    }
    @SuppressLint("NewApi")
    public SettingCheckBoxPreference(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_checkbox);
    }

    @Override
    protected void onBindView(View view) {
        // The switch and labels are set from isChecked() and the title before the base class binds
        // the rest of the row.
        initview(view);
        super.onBindView(view);
    }
    private void initview(View view) {
        switchButton=(SwitchButton)view.findViewById(R.id.switchButton_preference);
        if(is_click){
            if(isChecked()){
                switchButton.setToggleOn(true);
            }else {
                switchButton.setToggleOff(true);
            }
        }else {
            if(isChecked()){
                switchButton.setToggleOn();
            }else {
                switchButton.setToggleOff();
            }
        }
        // The flag is cleared here, so any later rebind that does not follow a click goes through
        // the no-argument branch.
        is_click=false;
        ((TextView)view.findViewById(R.id.textview_preference_title)).setText(getTitle());
        ((TextView)view.findViewById(R.id.textview_preference_summary)).setText(getSummary());

    }
    @Override
    protected void onClick() {
        // The flag must be set before super.onClick, which changes the checked value that the
        // rebind reads.
        is_click=true;
        super.onClick();
    }

}
