/*
 * Vertical LinearLayout with three working children: top content, a drag handle and bottom
 * content. Dragging the handle sets the top child's pixel height and gives the bottom child weight
 * 1, so it takes the rest; the maximize methods set the two extremes. With fewer than three
 * children all of this does nothing.
 */
package cn.com.telnevan.i.view.my_study.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上下分屏：子 View 依次为 题干(主) / 拖动条 / 小题(次)，拖动条可上下拖动
 */
public class SplitView extends LinearLayout {

    /** 与上一题是同一道综合题 */
    public boolean isSame;
    /** 计时条高度 */
    public int timerHeight;

    public SplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Checked once after inflation, so children added later get no drag handling.
        if (getChildCount() < 3) return;
        getChildAt(1).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View handle, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Centres the handle on the finger: handle top plus touch y minus half the
                    // handle height, clamped to 0 through the layout height minus the handle; e.g.
                    // top 400, y 30 and height 40 give 410.
                    int y = (int) (handle.getTop() + event.getY() - handle.getHeight() / 2f);
                    setPrimaryHeight(Math.max(0, Math.min(y, getHeight() - handle.getHeight())));
                }
                return true;
            }
        });
    }

    /** 题干占满（只留拖动条） */
    public void maximizePrimaryContent(int handleHeight) {
        if (getChildCount() < 3) return;
        setSize(getChildAt(0), 0, 1);
        setSize(getChildAt(2), 0, 0);
    }

    /** 小题占满（只留拖动条） */
    public void maximizeSecondaryContent(int handleHeight) {
        setPrimaryHeight(0);
    }

    private void setPrimaryHeight(int height) {
        if (getChildCount() < 3) return;
        setSize(getChildAt(0), height, 0);
        setSize(getChildAt(2), 0, 1);
    }

    private void setSize(View child, int height, float weight) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.height = height;
        lp.weight = weight;
        child.setLayoutParams(lp);
    }
}
