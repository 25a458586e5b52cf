/*
 * Turns a byte count into short text with one decimal, in B, KB, MB or GB, stepping by 1024.
 */
package cn.com.telnevan.i.utils;

import java.util.Locale;

/**
 * 文件大小显示，如 1.5MB
 */
public class SizeFormatUtils {

    public static String sizeFormat(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 gives "1.5KB"; the decimal separator follows the device locale.
            return String.format(Locale.getDefault(), "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fMB", size / 1024f / 1024f);
        }
        // Anything from 1024³ bytes up is shown in GB.
        return String.format(Locale.getDefault(), "%.1fGB", size / 1024f / 1024f / 1024f);
    }
}
