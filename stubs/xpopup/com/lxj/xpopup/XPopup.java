/* Stand-in for XPopup 2.x (not served by any registry), written from the app's calls. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder atView(View atView) {
            info.atView = atView;
            return this;
        }

        public Builder isClickThrough(boolean clickThrough) {
            info.isClickThrough = clickThrough;
            return this;
        }

        /** Always a view over the activity's content here; there is no dialog mode. */
        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder isRequestFocus(boolean requestFocus) {
            info.isRequestFocus = requestFocus;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** No soft input is opened by the popups. */
        public Builder autoOpenSoftInput(boolean open) {
            return this;
        }

        /** Popups are kept after dismiss and can be shown again. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            info.maxWidth = maxWidth;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }
    }
}
