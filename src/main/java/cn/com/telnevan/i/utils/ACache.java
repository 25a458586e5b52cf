/*
 * Stores Serializable values with Java serialization. Every get call builds a new instance and
 * creates the folder if needed; write errors are printed and ignored, and read errors are printed
 * and returned as null.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个 key 一个文件，存放在 SDCardUtils 当前根目录下的 ACache 目录（清除缓存时保留）
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(SDCardUtils.SDPath(context), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode, so "a" is stored in file 97, and keys with equal
        // hashCodes, such as "Aa" and "BB", share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns null for a missing, unreadable or undeserializable file.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored value that is not a String also gives null.
        return value instanceof String ? (String) value : null;
    }

    public boolean remove(String key) {
        // Returns false when there was no file for the key.
        return file(key).delete();
    }
}
