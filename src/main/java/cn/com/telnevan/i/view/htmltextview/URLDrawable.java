/*
 * Drawable that draws nothing until its public bitmap is set, then draws that bitmap scaled to
 * fill its bounds.
 */
package cn.com.telnevan.i.view.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Html 图片占位：图片下载完成后由 URLImageGetter 填入 bitmap
 */
public class URLDrawable extends Drawable {

    public Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, and a null paint draws it with default
            // settings.
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
