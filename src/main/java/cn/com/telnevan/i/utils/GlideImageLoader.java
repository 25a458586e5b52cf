/*
 * Adapts the image picker's loader interface to Glide: local paths are loaded as file URIs into a
 * view, and the picker can ask Glide to clear its memory cache.
 */
package cn.com.telnevan.i.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.telnevan.i.base.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker 用 Glide 显示本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is a local file, so it is wrapped as a file Uri. override decodes at the
        // requested width and height before centerCrop fills the view.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().override(width, height).centerCrop())
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // This uses the application instance, so no Activity is needed. Glide requires clearMemory
        // to be called on the main thread.
        Glide.get(BaseApplication.getInstance()).clearMemory();
    }
}
