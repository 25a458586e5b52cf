/*
 * Base for the picker dialogs, built on a support DialogFragment. A subclass supplies the picker
 * view and reads back its value. The dialog wraps the view in an AlertDialog with confirm and
 * cancel buttons, and each button passes this dialog to the listener. The listener can then ask
 * getPickerValue for the result.
 */
package cn.com.telnevan.i.view.piker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.com.telnevan.i.listener.OnPickerListener;

/**
 * 选择对话框基类：子类提供选择控件和选中的值
 */
public abstract class PickerDialog extends DialogFragment {

    /**
     * Set only through the constructor and never saved. A dialog re-created by the fragment
     * manager therefore has it as null.
     */
    private final OnPickerListener listener;

    public PickerDialog(OnPickerListener listener) {
        this.listener = listener;
    }

    /** 系统重建界面时用它恢复对话框：监听已丢失，所以关闭，用户再点一次即可 */
    public PickerDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) dismiss();
    }

    /** 选择控件 */
    protected abstract View createPicker(Context context);

    /** 当前选中的值 */
    public abstract String getPickerValue();

    /**
     * The tag is the subclass's simple name, so a shown date picker can be found by the tag
     * "DatePickerDialog".
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createPicker runs each time the dialog is built, so the picker starts from the
        // subclass's current fields.
        return new AlertDialog.Builder(getActivity())
                .setView(createPicker(getActivity()))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons check for null because a listener-less instance can still
                        // build its dialog before the dismiss takes effect.
                        if (listener != null) listener.onPositiveActionClicked(PickerDialog.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onNegativeActionClicked(PickerDialog.this);
                    }
                })
                .create();
    }
}
