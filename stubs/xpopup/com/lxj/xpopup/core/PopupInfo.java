/* Stand-in for XPopup 2.x (not served by any registry), written from the app's calls: the Builder's settings. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean isClickThrough;
    public boolean isRequestFocus = true;
    public boolean dismissOnTouchOutside = true;
    public int maxWidth;
    public XPopupCallback xPopupCallback;
}
