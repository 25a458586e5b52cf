/*
 * Confirm and cancel callbacks for a PickerDialog, each receiving the dialog itself.
 */
package cn.com.telnevan.i.listener;

import cn.com.telnevan.i.view.piker.PickerDialog;

public interface OnPickerListener {

    void onPositiveActionClicked(PickerDialog dialog);
    void onNegativeActionClicked(PickerDialog dialog);

}
