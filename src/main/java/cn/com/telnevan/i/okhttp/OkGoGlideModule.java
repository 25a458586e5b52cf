/*
 * Makes Glide fetch images through OkGo's shared OkHttpClient rather than a client of its own, so
 * image requests use the same interceptors and cookie store as API calls.
 */
package cn.com.telnevan.i.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.lzy.okgo.OkGo;

import java.io.InputStream;

/**
 * Glide 取图也走 OkGo 的 OkHttpClient（服务器设置、cookie 与接口请求一致），在 AndroidManifest 中登记
 */
public class OkGoGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace removes Glide's default loaders for GlideUrl, so URL image loads go through this
        // client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkGo.getInstance().getOkHttpClient()));
    }
}
