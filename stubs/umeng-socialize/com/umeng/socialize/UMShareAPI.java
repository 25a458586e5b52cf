/* Stand-in for UMeng Share (com.umeng.socialize; not served by any registry), written from the app's calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Third-party sign-in is a service that is not rebuilt: an authorisation (doOauthVerify, getPlatformInfo)
 * answers on the main thread with onStart, then onCancel(platform, 0), unless a test has set the identity
 * of that platform with setIdentity; then onComplete(platform, 0, identity).
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> IDENTITIES = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Sets (null clears) what the platform returns. The same map answers both calls; the app reads:
     * after doOauthVerify "access_token" (or "accesstoken"); after getPlatformInfo "openid"
     * (else "id", else the "id" of the JSON in "result", else "open_id").
     * LoginFragment then calls the server's quick login with that access token and openid.
     */
    public static void setIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) IDENTITIES.remove(platform);
        else IDENTITIES.put(platform, identity);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity = IDENTITIES.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (identity != null) listener.onComplete(platform, 0, identity);
            else listener.onCancel(platform, 0);
        });
    }
}
