/* Stand-in for the maker's com.edu.hxdd_player (not served by any registry), written from the app's calls. */
package com.edu.hxdd_player.utils;

/** The player's study timer: nothing runs here. */
public class TimeUtil {

    public void resume() {
    }

    public void pause() {
    }
}
