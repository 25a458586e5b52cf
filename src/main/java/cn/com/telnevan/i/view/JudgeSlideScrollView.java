/*
 * A ScrollView that takes the touch stream from its children once a vertical drag goes past the
 * system touch slop. It also exposes isScroll so that other code can tell a scroll from a tap.
 * Scroll offset changes are forwarded to an optional OnScrollListener.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义重写 scrollview
 * 解决 scrollview 中包含的 控件的 滑动事件 与 scrollview 的冲突问题。
 *
 * 就是可以判断是否是滑动事件。
 */

public class JudgeSlideScrollView extends ScrollView {
    /**
     * This is set true on the move that crosses the slop, and reset on the next down or up.
     */
    public boolean isScroll = false;

    public JudgeSlideScrollView(Context context) {
        this(context, null);
    }

    public JudgeSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is read once from ViewConfiguration, scaled for screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int downX;
    private int downY;
    private int mTouchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isSlide = true;

        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is measured independently of
                // any offset from this view's own scrolling.
                downX=(int) ev.getRawX();
                downY=(int) ev.getRawY();
                isScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical distance counts; for example, with a slop of 16px, a down at y=500
                // and a move to y=520 give 20 > 16, so the event is intercepted and the child gets
                // a cancel.
                if (Math.abs(moveY-downY) > mTouchSlop){
                    isScroll = true;
                    return isSlide;
                }
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                break;
        }

        // Below the slop, and for other actions, the normal ScrollView interception decides.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY,int oldScrollY);
    }

    private OnScrollListener onScrollListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollListener!=null){
            onScrollListener.onScroll(t,oldt);
        }
    }
    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener=onScrollListener;
    }

}
