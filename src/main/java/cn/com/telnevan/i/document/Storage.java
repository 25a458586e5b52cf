/*
 * Resolves directory paths for files the app writes and creates each directory on first request.
 * Private storage is rooted in the app's external files directory, or in internal storage when
 * that is unavailable; public folders come from the shared system directory of a given type.
 */
package cn.com.telnevan.i.document;

import android.content.Context;
import android.os.Environment;

import cn.com.telnevan.i.base.BaseApplication;

import java.io.File;

/**
 * 存储路径
 */
public class Storage {

    public static class ExternalStorage {

        /** 应用存储目录下的子目录（不存在则创建） */
        public static String getStorageDir(String relative) {
            Context context = BaseApplication.getInstance();
            File root = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not mounted, so private
            // files then go to internal storage.
            if (root == null) root = context.getFilesDir();
            return mkdirs(new File(root, relative));
        }

        /** 系统公共目录，如 Environment.DIRECTORY_PICTURES */
        public static String getStoragePublicDirPath(String type) {
            return mkdirs(Environment.getExternalStoragePublicDirectory(type));
        }

        /**
         * Returns the absolute path whether the directory already existed or was just created.
         */
        private static String mkdirs(File dir) {
            if (!dir.exists()) dir.mkdirs();
            return dir.getAbsolutePath();
        }
    }
}
