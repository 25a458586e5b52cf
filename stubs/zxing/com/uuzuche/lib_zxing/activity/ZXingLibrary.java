/* Stand-in for zxing-library 2.x (com.uuzuche.lib_zxing; not served by any registry), written from the app's calls. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/** QR scanning is not rebuilt: the init call only. */
public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
