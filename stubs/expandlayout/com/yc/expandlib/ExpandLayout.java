/* Stand-in for YCExpandLib (not served by any registry), written from the app's calls:
 * a FrameLayout that, while collapsed, is cut to the height given to initExpand. */
package com.yc.expandlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandLayout extends FrameLayout {
    private boolean isExpand = true;
    private int collapseHeight;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initExpand(boolean isExpand, int collapseHeight) {
        this.isExpand = isExpand;
        this.collapseHeight = collapseHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpand) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // children keep their full height, the layout shows only the top part
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), collapseHeight));
    }
}
