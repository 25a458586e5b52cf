/*
 * A date picker dialog whose value is the picked day as "yyyy-MM-dd". It keeps the picked year,
 * month and day in fields, so getPickerValue can read them back when the positive button is
 * pressed.
 */
package cn.com.telnevan.i.view.piker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

import cn.com.telnevan.i.listener.OnPickerListener;

/**
 * 生日选择，值为 yyyy-MM-dd
 */
@SuppressLint("ValidFragment")
public class DatePickerDialog extends PickerDialog {

    /**
     * The starting date is 1 January 1990. The month is 0-based, as DatePicker reports it, so 0
     * means January.
     */
    private int year = 1990, month, day = 1;

    public DatePickerDialog(OnPickerListener listener) {
        super(listener);
    }

    public DatePickerDialog() {
    }

    @Override
    protected View createPicker(Context context) {
        DatePicker picker = new DatePicker(context);
        // The latest date that can be picked is the current time, so no future day can be chosen.
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                year = y;
                month = m;
                day = d;
            }
        });
        return picker;
    }

    @Override
    public String getPickerValue() {
        // One is added to the 0-based month: a picker set to 2000, 4, 6 yields "2000-05-06".
        // Fixing the locale keeps the digits independent of the device's language.
        return String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
    }
}
