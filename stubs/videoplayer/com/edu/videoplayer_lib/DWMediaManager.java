/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib;

import android.content.Context;

/** The shared media manager: no decoding here, it only keeps the play speed the players use. */
public class DWMediaManager {

    private static final DWMediaManager INSTANCE = new DWMediaManager();

    /** Whether the speed control is shown. */
    public boolean isShowSpeed;
    private float speed = 1f;

    /** CC (DW) account keys: taken and ignored. */
    public static void init(Context context, String userKey, String userId) {
    }

    public static DWMediaManager instance() {
        return INSTANCE;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
