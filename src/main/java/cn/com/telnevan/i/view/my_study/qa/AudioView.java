/*
 * Wraps a MediaPlayer for one audio clip. startMediaPlayer prepares it asynchronously; once
 * prepared, the total time is reported, and a Timer posts a tick every second to a Handler that
 * reports the current position as mm:ss while playing. onClick toggles play and pause, and init
 * and stop keep the icon in step. onDestroy drops pending ticks, cancels the timer and releases
 * the player.
 */
package cn.com.telnevan.i.view.my_study.qa;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioView {

        private Timer mUpdateTimer;
        private AudioView.AudioViewCallback mCallback;

    public AudioView(AudioViewCallback mCallback) {
            this.mCallback = mCallback;
        }

        /**
         * Set in onPrepared and cleared in resetTimer; init reads it so the icon is not set from
         * an unprepared player.
         */
        private boolean isPrePared = false;

       private static String FORMAT_MP3_TIME = "mm:ss";


        public void init() {
            if (mMediaPlayer != null&&isPrePared) {
                if (mMediaPlayer.isPlaying())
                    mCallback.setAudioImage(R.mipmap.ic_audio_play);
                else
                    mCallback.setAudioImage(R.mipmap.ic_audio_pause);
            }
        }

        public void onClick() {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCallback.setAudioImage(R.mipmap.ic_audio_pause);
                } else {
                    mMediaPlayer.start();
                    mCallback.setAudioImage(R.mipmap.ic_audio_play);
                }
            }
        }

        public void stop() {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCallback.setAudioImage(R.mipmap.ic_audio_pause);
                }
            }
        }

    /**
     * Any earlier player and its timer are released first, so only one player exists. Preparing
     * does not start playback; only the duration is shown until onClick starts it.
     */
    public void startMediaPlayer(String url) {
			try {
                if (mMediaPlayer != null) {
                    resetTimer();
                }
                mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						isPrePared = true;
						// The timer starts only once prepared, so the ticks never query an unready
						// player.
						startTimer();
						if (mMediaPlayer != null)
							mCallback.setAudioText(AppUtils.formatTime(FORMAT_MP3_TIME, mMediaPlayer.getDuration()));
					}
				});

					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// On completion, the icon goes back to paused and the text back to the
							// full duration.
							mCallback.setAudioImage(R.mipmap.ic_audio_pause);
							mCallback.setAudioText(AppUtils.formatTime(FORMAT_MP3_TIME, mMediaPlayer.getDuration()));
						}
					});

				mMediaPlayer.setDataSource(url);
				mMediaPlayer.prepareAsync();

			}catch(Exception e) {
				e.printStackTrace();
			}
        }

		private void startTimer() {
			final TimerTask t = new TimerTask() {
				@Override
				public void run() {
					// The Timer runs on its own thread, so the tick is posted through the Handler
					// to reach the thread that created it.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};

			mUpdateTimer = new Timer();
			// First tick after one second, then one every second.
			mUpdateTimer.schedule(t, 1000, 1000);
		}

        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Ticks update the text only while playing, so a paused clip keeps its
                        // last shown time.
                        if(mMediaPlayer!=null&&mMediaPlayer.isPlaying())
                        mCallback.setAudioText(AppUtils.formatTime(FORMAT_MP3_TIME, mMediaPlayer.getCurrentPosition()));
                }
                super.handleMessage(msg);
            }
        };

	/**
	 * @Description: 停止计时并释放播放器
	 */
	private void resetTimer() {
        if (mUpdateTimer != null) {
			mUpdateTimer.cancel();
            mUpdateTimer.purge();
			mUpdateTimer = null;
		}
            if (mMediaPlayer != null) {
                // Resets and then releases the player, and clears the reference so later calls see
                // null.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        isPrePared = false;

	}

        private MediaPlayer mMediaPlayer;

        public void onDestroy() {
            handler.removeMessages(1);
            handler = null;
            resetTimer();

        }

        public interface AudioViewCallback {

            void setAudioText(String text);

            void setAudioImage(int res);
        }
    }
