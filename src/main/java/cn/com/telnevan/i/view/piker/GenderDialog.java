/*
 * A dialog for choosing one of two gender labels with a NumberPicker. The picker's positions 0 and
 * 1 index GENDERS, and the chosen index is kept in value for getPickerValue.
 */
package cn.com.telnevan.i.view.piker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import cn.com.telnevan.i.listener.OnPickerListener;

/**
 * 性别选择
 */
@SuppressLint("ValidFragment")
public class GenderDialog extends PickerDialog {

    private static final String[] GENDERS = {"男", "女"};
    /**
     * Index into GENDERS. It defaults to 0, so the first label is shown and returned until the
     * user turns the wheel.
     */
    private int value;

    public GenderDialog(OnPickerListener listener) {
        super(listener);
    }

    public GenderDialog() {
    }

    @Override
    protected View createPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // The range is derived from the array (0 to length - 1), so every position maps to an
        // entry and GENDERS[value] cannot go out of bounds.
        picker.setMaxValue(GENDERS.length - 1);
        picker.setDisplayedValues(GENDERS);
        picker.setValue(value);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                value = newVal;
            }
        });
        return picker;
    }

    @Override
    public String getPickerValue() {
        return GENDERS[value];
    }
}
