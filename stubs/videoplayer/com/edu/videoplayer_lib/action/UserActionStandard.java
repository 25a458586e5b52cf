/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib.action;

/** Player user-action events (the app handles 5, 6, 12: stop times; 13, 14: start times). */
public interface UserActionStandard {
    void onEvent(int type, String url, int screen, Object... objects);
}
