/* Stand-in for XPopup 2.x (not served by any registry), written from the app's calls:
 * the shadow and the layout start right below the Builder's atView. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected FrameLayout.LayoutParams getShadowParams(ViewGroup content) {
        FrameLayout.LayoutParams lp = super.getShadowParams(content);
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] at = new int[2];
            int[] frame = new int[2];
            atView.getLocationInWindow(at);
            content.getLocationInWindow(frame);
            // Always below atView, unlike XPopup, which opens above an atView low on screen.
            lp.topMargin = at[1] - frame[1] + atView.getHeight();
        }
        return lp;
    }
}
