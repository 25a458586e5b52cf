/* Stand-in for XPopup 2.x (not served by any registry), written from the app's calls.
 * The popup is a shadow view laid over the Activity's content frame; its layout is inflated into it. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated, before the first show. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the inflated layout sits inside the shadow. */
    protected int getImplGravity() {
        return Gravity.CENTER;
    }

    /** Width limit when the Builder gives none; 0 = none. */
    protected int getDefaultMaxWidth() {
        return 0;
    }

    /** The shadow's place in the content frame: all of it by default. */
    protected FrameLayout.LayoutParams getShadowParams(ViewGroup content) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup content = findActivity(getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams lp = (LayoutParams) implView.getLayoutParams();
                if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    lp.gravity = getImplGravity();
                }
                addView(implView);
            }
            onCreate();
            if (callback != null) callback.onCreated(this);
        }
        if (callback != null) callback.beforeShow(this);
        // The popup appears at once here, without the show animation that XPopup plays.
        content.addView(this, getShadowParams(content));
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        onShow();
        if (callback != null) callback.onShow(this);
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        // The popup is removed at once here, while XPopup first plays a dismiss animation and
        // calls onDismiss only after it ends.
        parent.removeView(this);
        onDismiss();
        if (callback != null) callback.onDismiss(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = popupInfo.maxWidth > 0 ? popupInfo.maxWidth : getDefaultMaxWidth();
        if (implView != null && max > 0 && implView.getMeasuredWidth() > max) {
            LayoutParams lp = (LayoutParams) implView.getLayoutParams();
            implView.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height));
        }
    }

    /** Touches that reach the shadow itself: inside the layout they are swallowed, outside is a click outside. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inside = implView != null && event.getX() >= implView.getLeft() && event.getX() < implView.getRight()
                && event.getY() >= implView.getTop() && event.getY() < implView.getBottom();
        if (!inside && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.dismissOnTouchOutside) post(this::dismiss);
            return !popupInfo.isClickThrough;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo.isRequestFocus) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("a popup needs an Activity context");
    }
}
