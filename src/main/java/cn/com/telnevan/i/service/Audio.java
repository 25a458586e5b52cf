/*
 * Wraps one MediaPlayer at a time for playback and feeds its position, in milliseconds, to the
 * UpdateProgress callback on the main thread while it plays. PlayTasker owns the player: loadAudio
 * releases any previous player before preparing a new one, and resetTimer stops the ticks and
 * releases the player.
 */
package cn.com.telnevan.i.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 录音回放：播放时每 200ms 回调一次播放位置
 */
public class Audio {

    private final UpdateProgress updateProgress;
    private final PlayTasker playTasker = new PlayTasker();

    public Audio(UpdateProgress updateProgress) {
        this.updateProgress = updateProgress;
    }

    public PlayTasker getPlayTasker() {
        return playTasker;
    }

    public interface UpdateProgress {
        void updateProgress(long curPos);
    }

    public class PlayTasker {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private MediaPlayer player;
        /**
         * Kept so that players made by later loadAudio calls get the same listener.
         */
        private MediaPlayer.OnCompletionListener onCompletionListener;

        /**
         * Reschedules itself only while the player is playing, so the ticks stop on their own when
         * playback completes.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (player != null && player.isPlaying()) {
                    updateProgress.updateProgress(player.getCurrentPosition());
                    handler.postDelayed(this, 200);
                }
            }
        };

        public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            onCompletionListener = listener;
            if (player != null) player.setOnCompletionListener(listener);
        }

        /** 加载音频文件，准备播放 */
        public void loadAudio(String path) throws IOException {
            resetTimer();
            player = new MediaPlayer();
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(path);
            // prepare is synchronous, so loadAudio blocks until the file is ready and throws
            // IOException for a path that cannot be read.
            player.prepare();
        }

        public void startAudio() {
            // Does nothing before loadAudio or after resetTimer.
            if (player == null) return;
            player.start();
            handler.post(tick);
        }

        public void pauseAudio() {
            handler.removeCallbacks(tick);
            if (player != null && player.isPlaying()) player.pause();
        }

        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        /** 停止计时并释放播放器 */
        public void resetTimer() {
            handler.removeCallbacks(tick);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
