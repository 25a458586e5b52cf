/*
 * A bound service whose binder gives clients a PlayTasker that only records a data source and a
 * playing flag; no player is created here. onDestroy clears the flag.
 */
package cn.com.telnevan.i.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Flash(flv) 课件的音视频播放服务。播放器是设备能力，这里只接收调用、记录播放状态，不解码。
 */
public class IjkPlayerService extends Service {

    private final PlayTasker playTasker = new PlayTasker();
    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        playTasker.resetTimer();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the PlayTasker, not the service; as a plain Binder it works only for clients in
         * the same process.
         */
        public PlayTasker getService() {
            return playTasker;
        }
    }

    public static class PlayTasker {

        private IMediaPlayer.OnPreparedListener onPreparedListener;
        private boolean playing;
        private String dataSource;

        public void setDataSource(String url) {
            dataSource = url;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
            onPreparedListener = listener;
        }

        public void startAudio() {
            playing = true;
        }

        public void pauseAudio() {
            playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }

        /** 停止播放和计时 */
        public void resetTimer() {
            // Has the same effect as pauseAudio: it only clears the flag.
            playing = false;
        }
    }
}
