/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.edu.videoplayer_lib.DWMediaManager;
import com.edu.videoplayer_lib.action.UserActionStandard;

/**
 * A player that decodes nothing: it keeps url, position (ms), playing state and callbacks. While "playing" the
 * position advances with SystemClock.uptimeMillis() times the DWMediaManager speed, up to the duration when
 * one is set (setDuration; 0 = unknown). There is no fullscreen, so backPressed() is always false.
 */
public abstract class AbsVideoPlayer extends FrameLayout {

    /** Player callbacks for danmaku and fullscreen (stored; there is no fullscreen to report). */
    public interface AbsVideoPlayerCallback {
        void openDanma();

        void closeDanma();

        void openFullSeccen(ViewGroup contentView, FrameLayout.LayoutParams lp);

        void closeFullSeccen(ViewGroup vp);
    }

    private static UserActionStandard sUserAction;
    private static AbsVideoPlayer sCurrent;

    protected String url;
    protected String title;
    private long position;
    private long startedAt;
    private long duration;
    private boolean playing;
    private AbsVideoPlayerCallback callback;

    public AbsVideoPlayer(Context context) {
        super(context);
    }

    public AbsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the player consumed the back press (leaving fullscreen); never, here. */
    public static boolean backPressed() {
        return false;
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) sCurrent.release();
    }

    public static void setJcUserAction(UserActionStandard userAction) {
        sUserAction = userAction;
    }

    public static UserActionStandard getJcUserAction() {
        return sUserAction;
    }

    public void setUp(String url, int screen, int position, String title, boolean cc) {
        if (playing) pauseVideo();
        this.url = url;
        this.title = title;
        this.position = position;
    }

    public void setCallback(AbsVideoPlayerCallback callback) {
        this.callback = callback;
    }

    public AbsVideoPlayerCallback getCallback() {
        return callback;
    }

    /** Starts playing the url that was set up. */
    public void prepareVideo() {
        if (url == null || playing) return;
        if (sCurrent != null && sCurrent != this) sCurrent.pauseVideo();
        sCurrent = this;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        onStateChanged();
    }

    public void pauseVideo() {
        if (!playing) return;
        position = getCurrentPositionWhenPlaying();
        playing = false;
        onStateChanged();
    }

    public void resumeVideo() {
        prepareVideo();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPositionWhenPlaying() {
        if (!playing) return position;
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * DWMediaManager.instance().getSpeed());
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    /** The length the stand-in reports (it cannot read the media). */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Ends the current video: stops and goes back to the start. */
    public void onCompletion() {
        playing = false;
        position = 0;
        onStateChanged();
    }

    public void release() {
        onCompletion();
        if (sCurrent == this) sCurrent = null;
    }

    /** Playing state changed (subclasses update their views). */
    protected void onStateChanged() {
    }
}
