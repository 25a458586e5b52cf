/*
 * Colours the status bar on Android 5.0 and above and leaves older versions untouched. setColor
 * sets the window flags the colour needs and applies the colour darkened by an alpha. The
 * translucent variants also let the content lay out under the status bar. The wrappers pass an
 * alpha of 0, which keeps the colour unchanged.
 */
package cn.com.telnevan.i.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色（5.0 及以上）
 */
public class StatusBarUtil {

    /** 状态栏设为 color，叠加 alpha（0-255）的黑色 */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bar colour shows only when the window draws system bar backgrounds and the
        // translucent status flag is off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    public static void setColorNoTranslucent(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** 内容延伸到状态栏下（横屏），状态栏着色 */
    public static void setTranslucent4Color(Activity activity, int color, int statusBarAlpha) {
        setColor(activity, color, statusBarAlpha);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Layout-fullscreen puts content under the status bar, and layout-stable keeps the
            // insets steady as the bars show and hide.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void transparentStatusBar4Color(Activity activity, int color) {
        setTranslucent4Color(activity, color, 0);
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Each channel is mixed with black by alpha out of 255. For example, alpha 51 gives a =
        // 0.8, so red 200 becomes (int)(160 + 0.5) = 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // Color.rgb returns an opaque colour, so any alpha in the input colour is dropped.
        return Color.rgb(red, green, blue);
    }
}
