/*
 * Works out one root folder for app files and caches it in a static field; sub-folders are made
 * under it on demand. The external app folder is used when storage is mounted and a folder is
 * returned; otherwise the internal files folder is used.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用文件根目录（外部存储可用时用外部应用目录，否则用内部目录），路径以 "/" 结尾
 */
public class SDCardUtils {
    private static String sRootPath;

    public static void init(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage is mounted, and the next check
            // covers that case.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        sRootPath = dir.getAbsolutePath() + File.separator;
    }

    public static String SDPath(Context context) {
        if (sRootPath == null) {
            // The first call fills the cache, and later calls return it without checking storage
            // again.
            init(context.getApplicationContext());
        }
        return sRootPath;
    }

    /** 根目录下的子目录（不存在则创建） */
    public static String SDPath(Context context, String folder) {
        File dir = new File(SDPath(context), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path ends with a separator, so callers can append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
