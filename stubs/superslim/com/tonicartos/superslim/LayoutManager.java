/* Stand-in for superslim (not served by any registry), written from the app's calls. */
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** Lays the sections out as one vertical list (headers inline, grid sections one item per row). */
public class LayoutManager extends LinearLayoutManager {
    public LayoutManager(Context context) {
        super(context);
    }
}
