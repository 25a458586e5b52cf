/* Stand-in for q.rorbin badgeview 1.1.x (not served by any registry), written from the app's calls. */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    /** 0 hides the badge, a negative number shows a plain dot */
    Badge setBadgeNumber(int badgeNumber);

    /** null or "" hides the badge */
    Badge setBadgeText(String badgeText);

    Badge setBadgeTextSize(float size, boolean isSpValue);
}
