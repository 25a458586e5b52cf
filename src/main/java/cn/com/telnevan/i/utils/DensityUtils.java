/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: at density
 * 2.75, 10 dp gives 28.
 */
package cn.com.telnevan.i.utils;

import android.content.res.Resources;

/**
 * dp 转 px
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
