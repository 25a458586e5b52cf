/* Stand-in for UMeng Share (com.umeng.socialize; not served by any registry), written from the app's calls. */
package com.umeng.socialize;

/** Platform keys: taken and ignored (third-party sign-in is not rebuilt). */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
