/* Stand-in for ImagePicker (com.lzy.imagepicker; not served by any registry), written from the app's calls. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Implemented by the app (utils.GlideImageLoader); ImageGridActivity draws its thumbnails with it. */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
