/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib;

public class VideoPlayerManager {
    /** 直播模式 (set by the live screens, false elsewhere). */
    public static boolean IS_LIVE = false;
}
