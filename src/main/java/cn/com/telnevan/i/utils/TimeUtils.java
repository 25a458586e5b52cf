/*
 * Formats a timestamp with SimpleDateFormat in the device locale and time zone, accepting both
 * seconds and milliseconds.
 */
package cn.com.telnevan.i.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * @param pattern 为空时用 yyyy-MM-dd HH:mm
     * @param time    毫秒；服务器给的10位秒级时间戳也按秒处理
     */
    public static String format(String pattern, long time) {
        // Positive values below 10^11 are read as seconds; for example, 1500000000 becomes
        // 1500000000000 ms. Zero and negative values stay as given.
        if (time > 0 && time < 100000000000L) {
            time *= 1000;
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(new Date(time));
    }
}
