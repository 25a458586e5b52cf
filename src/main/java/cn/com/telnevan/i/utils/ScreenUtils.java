/*
 * Reads the screen size in pixels from the display metrics. It also sizes a view from the screen
 * width divided by a ratio, writing the new size back through the view's layout params.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 高度 = 屏幕宽度 / ratio */
    public static void resetHeight(View view, float ratio) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        // This uses float division and then truncation; for example, a width of 1080 with ratio
        // 1.6 gives 675. The other dimension is left as it was.
        lp.height = (int) (getScreenWidth(view.getContext()) / ratio);
        // Setting the params back makes the view lay out again with the new size and attaches
        // freshly made params.
        view.setLayoutParams(lp);
    }

    /** 宽度 = 屏幕宽度 / ratio */
    public static void resetWidth(View view, float ratio) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        lp.width = (int) (getScreenWidth(view.getContext()) / ratio);
        view.setLayoutParams(lp);
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has no layout params yet gets match-parent width and wrap-content height,
        // and then one of those dimensions is overwritten.
        return lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
