/*
 * Plays one video URL in a centered popup. onCreate sets up the player with the URL given to the
 * constructor, makes the cover image visible with a placeholder drawable and hides the fullscreen
 * control. The close icon dismisses the popup, and on dismiss the player is released so playback
 * ends with the popup.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.telnevan.i.GlideApp;
import cn.com.telnevan.i.R;

import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import com.lxj.xpopup.core.CenterPopupView;

public class PlayVideoPopupView extends CenterPopupView {
    public VideoPlayerStandard videoView;
    public String playUrl;

    public PlayVideoPopupView(@NonNull Context context, String playUrl) {
        super(context);
        this.playUrl = playUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_play_video;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        videoView = findViewById(R.id.video);
        videoView.setUpNormal(
                playUrl,
                1,
                0, "");
        // The cover view is made visible here and gets the placeholder drawable through the Glide
        // request below.
        videoView.imgCover.setVisibility(View.VISIBLE);
        videoView.hideFullscreen();
        GlideApp.with(getContext())
                .load("")
                .placeholder(R.mipmap.home_placeholder_big)
                .into(videoView.imgCover);
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Releasing here ties the player's lifetime to the popup; the next show builds a new setup
        // in onCreate.
        videoView.release();
    }
}
