/*
 * FrameLayout whose height is forced to 9/16 of its width: a width of 1080 px gives 1080 × 0.5625
 * = 607.5, truncated to 607 px.
 */
package cn.com.telnevan.i.view.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比（默认 16:9）确定高度的 FrameLayout，用于首页轮播图
 */
public class RatioFrameLayout extends FrameLayout {

    private static final float RATIO = 9f / 16f;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width bound or a zero width, the incoming height spec is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * RATIO), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
