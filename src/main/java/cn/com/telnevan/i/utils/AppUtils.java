/*
 * Stateless helpers for formatting, input checks, media files and WebView cookies; methods that
 * take no Context use the BaseApplication instance. The only shared state is the last click time
 * used by isFastClick.
 */
package cn.com.telnevan.i.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import cn.com.telnevan.i.base.BaseApplication;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 杂项工具
 */
public class AppUtils {
    private static final long FAST_CLICK_TIME = 1000;
    /**
     * Shared by every caller of isFastClick in the process, not kept per view.
     */
    private static long lastClickTime;

    public static String formatTime(long time) {
        return TimeUtils.format(null, time);
    }

    /** 时长（毫秒）按 pattern 格式化，如 mm:ss */
    public static String formatTime(String pattern, long duration) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // GMT keeps the device's time zone offset out, so a duration is formatted as a time after
        // midnight: 83000 ms with "mm:ss" gives "01:23". A day or more wraps around with hour
        // patterns.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(duration));
    }

    public static String getAppName() {
        return PhoneInfo.getAppName(BaseApplication.getInstance());
    }

    public static String getVersionName() {
        return PhoneInfo.packageInfo(BaseApplication.getInstance()).versionName;
    }

    public static int getVersionCode() {
        return PhoneInfo.packageInfo(BaseApplication.getInstance()).versionCode;
    }

    /** 手机号 */
    public static boolean isPhoneLegal(String phone) {
        // Eleven digits starting with 1 and a second digit from 3 to 9: "13800000000" passes and
        // "12800000000" fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** 距上次点击不到1秒 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and returns false; every call moves the mark, so taps
        // every 0.8 s keep returning true.
        boolean fast = now - lastClickTime < FAST_CLICK_TIME;
        lastClickTime = now;
        return fast;
    }

    /** 按扩展名（或文件名）分类：1 图片，2 其他文件，3 音频，4 视频 */
    public static int isPicOrfile(String name) {
        // Matching is by suffix without a dot, so "x.mp3" and "mp3" both count as audio; audio is
        // checked before video, and video before image.
        String s = name == null ? "" : name.toLowerCase();
        if (s.endsWith("mp3") || s.endsWith("amr") || s.endsWith("wav") || s.endsWith("aac")) {
            return 3;
        } else if (s.endsWith("mp4") || s.endsWith("3gp") || s.endsWith("avi") || s.endsWith("mov")) {
            return 4;
        } else if (FileUtils.isImgUrl("." + s)) {
            return 1;
        }
        return 2;
    }

    /** 问答录制文件，type 3 为视频（xxx_QA.mp4） */
    public static File getOutputMediaFileByQa(int type) {
        // Any type other than 3 gets a .jpg name; the name is the current milliseconds plus the
        // suffix, and the file is not created here.
        String suffix = type == 3 ? "_QA.mp4" : "_QA.jpg";
        return new File(SDCardUtils.SDPath(BaseApplication.getInstance(), "qa"), System.currentTimeMillis() + suffix);
    }

    public static String getVideoRealPathFromURI(Uri uri) {
        Cursor cursor = BaseApplication.getInstance().getContentResolver()
                .query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // Falls back to the Uri's own path when the resolver gives no cursor or no row; the
            // cursor is closed in both cases.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static void openMp4(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Same rule as the installer download: a FileProvider content Uri with read permission
        // from API 24, a file Uri before that.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "cn.com.telnevan.jyykt.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "video/mp4");
        context.startActivity(intent);
    }

    /** 全屏显示一张图片（网络地址或位图），点击关闭 */
    public static void pushSingleImagePopupWindow(Context context, String url, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A bitmap takes priority; Glide loads the url only when bitmap is null.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    /** 把 cookie（"a=1; b=2"）写给 WebView */
    public static void synchronousWebCookies(Context context, String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookie != null) {
            // Each "name=value" is set on its own because setCookie takes one cookie per call;
            // blank pieces, such as after a trailing ";", are skipped.
            for (String item : cookie.split(";")) {
                if (item.trim().length() > 0) {
                    cookieManager.setCookie(url, item.trim());
                }
            }
        }
        // Writes the cookie store to storage so the WebView sees the new values.
        cookieManager.flush();
    }
}
