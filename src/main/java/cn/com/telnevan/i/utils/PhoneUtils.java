/*
 * Reads the device model and Android release name from android.os.Build.
 */
package cn.com.telnevan.i.utils;

import android.os.Build;

/**
 * 手机型号与系统版本（意见反馈）
 */
public class PhoneUtils {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOSRelease() {
        return Build.VERSION.RELEASE;
    }
}
