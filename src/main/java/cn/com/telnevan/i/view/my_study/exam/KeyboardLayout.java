/*
 * RelativeLayout that reports soft keyboard state from changes in its own height: shrinking reads
 * as the keyboard showing and growing as it hiding.
 */
package cn.com.telnevan.i.view.my_study.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度变化判断软键盘弹出(-3)/收起(-2)，首次布局为 -1
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    private OnKeyBoardStateChangeListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardStateChangeListener(OnKeyBoardStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes to width alone are ignored.
        if (listener == null || h == oldh) return;
        // oldh 0 marks the first layout, reported as INIT; e.g. 1800 to 1000 gives SHOW and 1000
        // to 1800 gives HIDE. Any height change counts, not only one caused by the keyboard.
        if (oldh == 0) {
            listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
        } else {
            listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
        }
    }

    public interface OnKeyBoardStateChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
