/* Stands in for the GlideApp class that Glide's annotation processor would generate from an AppGlideModule; hands on to Glide.with. */
package cn.com.telnevan.i;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
