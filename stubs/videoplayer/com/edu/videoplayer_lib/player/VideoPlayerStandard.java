/* Stand-in for the maker's com.edu.videoplayer_lib (not served by any registry), written from the app's calls. */
package com.edu.videoplayer_lib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.edu.videoplayer_lib.DWMediaManager;

/** The standard player view: a cover image over nothing (no decoding); see AbsVideoPlayer. */
public class VideoPlayerStandard extends AbsVideoPlayer {

    /** 开始按钮图标 (kept, not drawn). */
    public int startBtnRes;
    /** 封面, hidden while playing. */
    public ImageView imgCover;
    private boolean cc;
    private boolean speedVisible;
    private boolean fullscreenHidden;
    private boolean wifiDialogShowed;

    public VideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imgCover = new ImageView(context);
        imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imgCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUp(String url, int screen, int position, String title, boolean cc) {
        super.setUp(url, screen, position, title, cc);
        this.cc = cc;
    }

    public void setUpNormal(String url, int position, String title) {
        setUp(url, 0, position, title, false);
    }

    public void setUpNormal(String url, int screen, int position, String title) {
        setUp(url, screen, position, title, false);
    }

    /** url is a CC video id. */
    public void setUpCC(String videoId, int position, String title) {
        setUp(videoId, 0, position, title, true);
    }

    public boolean isCC() {
        return cc;
    }

    /** The start button: plays, or pauses when playing. */
    public void performStartClick() {
        if (isPlaying()) pauseVideo();
        else prepareVideo();
    }

    @Override
    protected void onStateChanged() {
        imgCover.setVisibility(isPlaying() ? View.GONE : View.VISIBLE);
    }

    public void initSpeed(float speed) {
        DWMediaManager.instance().setSpeed(speed);
    }

    public void setSpeedVisibility(boolean visible) {
        speedVisible = visible;
    }

    public boolean isSpeedVisible() {
        return speedVisible;
    }

    public void hideFullscreen() {
        fullscreenHidden = true;
    }

    public boolean isFullscreenHidden() {
        return fullscreenHidden;
    }

    public boolean wifiTipDialogShowed() {
        return wifiDialogShowed;
    }

    /** The mobile-data warning: recorded, not drawn. */
    public void showWifiDialog() {
        wifiDialogShowed = true;
    }
}
