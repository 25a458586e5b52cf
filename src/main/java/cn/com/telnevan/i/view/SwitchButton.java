/*
 * Display-only Switch that takes neither clicks nor focus, so the surrounding row handles taps and
 * calls setToggleOn or setToggleOff.
 */
package cn.com.telnevan.i.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 设置项开关：点击由所在的 Preference 处理，这里只显示开/关
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the switch would toggle itself on tap and fall out of step with the state
        // the caller sets.
        setClickable(false);
        setFocusable(false);
    }

    public void setToggleOn() {
        setChecked(true);
    }

    public void setToggleOn(boolean animate) {
        setChecked(true);
    }

    public void setToggleOff() {
        setChecked(false);
    }

    public void setToggleOff(boolean animate) {
        setChecked(false);
    }
}
