/*
 * Names the app's storage folders and builds their paths. Each getter except getImagePublicDir
 * passes a relative path under DIR_NAME to Storage.ExternalStorage and returns its result; for
 * example, downloads use "/edu/download" when the separator is "/". getImagePublicDir asks instead
 * for the shared pictures directory.
 */
package cn.com.telnevan.i.document;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * 文件存储目录
     */
    public static final String DIR_NAME = "edu";
    /**
     * 文件下载目录
     */
    public static final String DIR_DOWN = "download";
    /**
     * 图片目录
     */
    public static final String DIR_IMAGE = "image";

    /**
     * 图片缓存目录
     */
    public static final String DIR_CACHE = "cache";

    /**
     * 语音目录
     */
    public static final String DIR_AUDIO = "audio";

    /**
     * Pdf图片目录
     */
    public static final String DIR_PDF_IMAGE = "pdf_image";


    /**
     * 获取ebag文件夹路径
     */
    public static String getEbagDir() {
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME);
    }

    /**
     * 获取ebag文件夹
     */
    public static File getEbagDirFile() {
        // This wraps the same path as getEbagDir in a File; creating the File object does not
        // create the directory on disk.
        return new File(getEbagDir());
    }

    /**
     * 获取下载文件夹路径
     */
    public static String getDownLoadDir() {
        // PreviewActivity reads this path once per instance into its dir field and saves downloads
        // under it.
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_DOWN);
    }


    /**
     * 获取语音路径路径
     */
    public static String getAudioDir() {
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_AUDIO);
    }
    /**
     * 获取图片缓存路径
     */
    public static String getImageCacheDir(Context mContext) {
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_CACHE);
    }



    /**
     * 获取系统相册路径
     */
    public static String getImagePublicDir(Context mContext) {
        return Storage.ExternalStorage.getStoragePublicDirPath(Environment.DIRECTORY_PICTURES);
    }

    /**
     * 获取PDF图片路径
     */
    public static String getPdfImageDir() {
        // Built the same way as the other subfolders; with a "/" separator the relative path is
        // "/edu/pdf_image".
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_PDF_IMAGE);
    }


}
