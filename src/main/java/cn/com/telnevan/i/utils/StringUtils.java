/*
 * Small string helpers: a blank test, detection of a CJK ideograph, the last URL segment and time
 * formatting with the default pattern.
 */
package cn.com.telnevan.i.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean isEmpty(CharSequence str) {
        // The text is trimmed first, so whitespace-only text counts as empty.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isContainChinese(String str) {
        // find succeeds at the first character in the range, so one ideograph anywhere in the
        // string is enough.
        return str != null && CHINESE.matcher(str).find();
    }

    /** url 最后一段（去掉参数） */
    public static String getUrlFileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        // Only the query after '?' is cut off; for example, "x/y/a.mp4?t=1" gives "a.mp4".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String timeString(long time) {
        // A null pattern makes TimeUtils use its default pattern.
        return TimeUtils.format(null, time);
    }
}
