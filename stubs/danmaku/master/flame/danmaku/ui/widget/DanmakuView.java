/* Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by any registry), written from the app's calls. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.view.View;

/** 弹幕层: a plain View that draws nothing; reports whether it was released. */
public class DanmakuView extends View {

    private boolean mReleased;

    public DanmakuView(Context context) {
        super(context);
    }

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
