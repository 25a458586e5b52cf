/* Stand-in for the maker's com.edu.hxdd_player (not served by any registry), written from the app's calls. */
package com.edu.hxdd_player.utils;

import android.content.Context;

import com.edu.hxdd_player.bean.parameters.GetChapter;

/**
 * Starts the external courseware player, which is not rebuilt: play() shows nothing and only records the
 * request in lastRequest (chapter and the options set), for tests to read.
 */
public class StartPlayerUtils {

    /** The last request play() received (null before any). */
    public static StartPlayerUtils lastRequest;

    public final GetChapter chapter;
    public int colorPrimary;
    public String videoPath;
    public boolean cacheMode;
    public boolean downLoad;

    public StartPlayerUtils(Context context, GetChapter chapter) {
        this.chapter = chapter;
    }

    public StartPlayerUtils colorPrimary(int color) {
        colorPrimary = color;
        return this;
    }

    public StartPlayerUtils videoPath(String path) {
        videoPath = path;
        return this;
    }

    public StartPlayerUtils cacheMode(boolean cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public StartPlayerUtils downLoad(boolean downLoad) {
        this.downLoad = downLoad;
        return this;
    }

    public void play() {
        lastRequest = this;
    }
}
