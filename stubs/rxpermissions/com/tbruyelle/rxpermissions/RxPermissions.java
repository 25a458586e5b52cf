/* Stand-in for RxPermissions 0.9 (rxjava 1; not served by any registry), written from the app's calls. */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Answers, at subscription, with the platform's current permission state (no system dialog). */
public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(p -> p.granted);
    }

    /** One Permission per name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> list = new ArrayList<>();
            for (String name : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(mContext, name)
                        == PackageManager.PERMISSION_GRANTED;
                boolean rationale = !granted && mContext instanceof Activity
                        && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, name);
                list.add(new Permission(name, granted, rationale));
            }
            return Observable.from(list);
        });
    }
}
