/*
 * Static helpers for paths and files: pulling names and extensions out of paths or URLs, naming
 * folders and files under the root from SDCardUtils, listing, checking, copying and deleting
 * files, and reading raw resources as text. The methods keep no state and do not depend on each
 * other's call order. Failures show up as null, false, an empty string or a printed stack trace,
 * and delete reports them as an IOException.
 */
package cn.com.telnevan.i.utils;

import android.content.res.Resources;

import cn.com.telnevan.i.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtils {

    /** 路径最后一段，如 "a/b/c.mp4" -> "c.mp4" */
    public static String getFilename(String path) {
        if (path == null) {
            return null;
        }
        // With no '/' in the path, lastIndexOf gives -1, so the substring starts at 0 and the
        // whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 扩展名（不含"."，去掉 url 参数），没有时返回 "" */
    public static String getFilenameExtension(String path) {
        if (path == null) {
            return "";
        }
        // The path is cut at the first '?' or '#' before the dot is searched, so a dot in the
        // query does not count. For example, "v/a.MP4?x=1.2" gives the name "a.MP4" and the
        // extension "MP4".
        String name = getFilename(path.split("[?#]")[0]);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isImgUrl(String path) {
        // The extension is lowercased, so "PNG" and "png" both match. A path with no extension
        // gives "" and so returns false.
        String ext = getFilenameExtension(path).toLowerCase();
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp");
    }

    /** 视频缓存目录 */
    public static String getVideoPath() {
        return SDCardUtils.SDPath(BaseApplication.getInstance(), "video");
    }

    /** 拍照保存的文件 */
    public static File getCameraFile() {
        // This only names a file in the camera folder after the current milliseconds; nothing is
        // created on disk here.
        return new File(SDCardUtils.SDPath(BaseApplication.getInstance(), "camera"), System.currentTimeMillis() + ".jpg");
    }

    /** 目录下的文件名 */
    public static List<String> getFileNames(String path) {
        String[] names = new File(path).list();
        // list() returns null when the path is not a readable directory, and that null is passed
        // on to the caller. An empty folder gives an empty list instead.
        if (names == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** 目录不存在时 create 为 true 则创建 */
    public static boolean isFolderExists(String path, boolean create) {
        File dir = new File(path);
        // mkdirs runs only when create is true. The result is true when the folder already existed
        // or has just been made.
        return dir.isDirectory() || (create && dir.mkdirs());
    }

    public static void copy(File from, File to) {
        // FileOutputStream truncates an existing target, and try-with-resources closes both
        // streams. An IOException is only printed, so the caller gets no sign of failure.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 删除文件；目录时 recursive 为 true 连同内容删除 */
    public static void delete(File file, boolean recursive) throws IOException {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        // This throws only when the delete failed and the file still exists, so a path that is
        // already gone passes quietly.
        if (!file.delete() && file.exists()) {
            throw new IOException("无法删除 " + file);
        }
    }

    public static String readRawFile(Resources resources, int rawId) {
        try (InputStream in = resources.openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The whole resource is buffered and then decoded as UTF-8. Any read error returns
            // null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
