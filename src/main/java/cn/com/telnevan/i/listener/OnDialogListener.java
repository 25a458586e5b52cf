/*
 * Callbacks for a two-button dialog; the positive one receives the dialog's builder.
 */
package cn.com.telnevan.i.listener;

import com.rey.material.app.SimpleDialog;

/**
 * 对话框的两个按钮点击事件监听
 *
 */
public interface OnDialogListener {

    void onPositiveActionClicked(SimpleDialog.Builder mBuilder);
    void onNegativeActionClicked();

}
