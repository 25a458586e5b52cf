/* Stand-in for the QQ open SDK (com.tencent.tauth; not served by any registry), written from the app's calls. */
package com.tencent.tauth;

/** QQ sign-in is not rebuilt: only the privacy-consent switch the app sets. */
public class Tencent {

    private static boolean sPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return sPermissionGranted;
    }
}
