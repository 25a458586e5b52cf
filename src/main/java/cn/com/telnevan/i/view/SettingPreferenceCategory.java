/*
 * A settings section header that reuses the text layout of SettingPreference but is styled as a
 * divider. The title is fake-bold, drawn in the primary text colour on the divider colour, and the
 * row is 45 dp tall, which is shorter than the 50 dp rows.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.utils.DensityUtils;

public class SettingPreferenceCategory extends PreferenceCategory {
    public SettingPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_text);
    }
    @SuppressLint("NewApi")
    public SettingPreferenceCategory(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_text);
    }
    public SettingPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_text);
    }

    @Override
    protected void onBindView(View view) {
        TextView textView= (TextView) view.findViewById(R.id.textview_preference_text);
        // Fake bold is drawn by the paint itself, so no bold typeface is needed for the header.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(getTitle());
        textView.setTextColor(getContext().getResources().getColor(R.color.primary_text));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45)));
        // The background comes from a colour resource, so the whole 45 dp header is shaded as a
        // divider band.
        textView.setBackgroundResource(R.color.divider);
        super.onBindView(view);

    }
}
