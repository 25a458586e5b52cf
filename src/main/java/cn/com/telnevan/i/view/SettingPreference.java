/*
 * A plain settings row whose layout depends on its title. A title equal to the setting_about
 * string gets the link layout, and any other title gets the text layout. When bound, a single
 * TextView shows the title in the secondary text colour with a fixed height of 50 dp.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.utils.DensityUtils;

public class SettingPreference extends Preference {
    public SettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource();
    }
    public SettingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource();
    }

    @SuppressLint("NewApi")
    public SettingPreference(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource();
    }
    /**
     * The choice runs in every constructor after super, which has already read the title from the
     * XML attributes.
     */
    private void setLayoutResource(){
        if(getTitle().equals(getContext().getResources().getString(R.string.setting_about))){
            setLayoutResource(R.layout.preference_text_link);
        }else {
            setLayoutResource(R.layout.preference_text);
        }

    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onBindView(View view) {
        TextView textView= (TextView) view.findViewById(R.id.textview_preference_text);
        textView.setTextColor(getContext().getResources().getColor(R.color.secondary_text));
        textView.setText(getTitle());
        // New LinearLayout parameters fill the width and fix the height at 50 dp, converted to
        // pixels by DensityUtils.dp2px.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50)));
        // The base bind runs last, after the text view has been styled.
        super.onBindView(view);

    }
}
