/*
 * Collects the app's display name, its version code and a device description as strings. The
 * version code comes from the package info of the app's own package.
 */
package cn.com.telnevan.i.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 错误上报用的应用和设备信息
 */
public class PhoneInfo {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVerCode(Context context) {
        // versionCode is an int, so it is turned into text; for example, 12 gives "12".
        return String.valueOf(packageInfo(context).versionCode);
    }

    public static String getDeviceInfo(Context context) {
        // The description is built only from Build fields; the context argument is not read.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package name is wrapped as an unchecked exception, so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
