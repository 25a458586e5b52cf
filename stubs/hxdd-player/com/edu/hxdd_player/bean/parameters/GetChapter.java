/* Stand-in for the maker's com.edu.hxdd_player (not served by any registry), written from the app's calls. */
package com.edu.hxdd_player.bean.parameters;

import java.io.Serializable;

/**
 * The player's request parameters, which the server embeds as cws_param / coursewareServer. The app only
 * hands the object on to StartPlayerUtils and reads none of its fields, so none are declared (fastjson
 * skips the unknown keys). Serializable because Courseware travels in Intent extras.
 */
public class GetChapter implements Serializable {
}
