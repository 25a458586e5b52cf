/*
 * Base for player activities that bind to IjkPlayerService and hand the resulting PlayTasker to a
 * subclass through the abstract onServiceConnected hook. Subclasses call doBindService; the
 * connection callback stores the tasker and installs a prepared listener. That listener registers
 * the network receiver the first time media is prepared. When mobile data takes over, the activity
 * pauses playback and asks the user whether to go on, and canUse3G remembers a yes. onDestroy
 * unbinds the service and unregisters the receiver only if it was registered.
 */
package cn.com.telnevan.i.activity.cws;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.courseware.NetWorkReceiver;
import cn.com.telnevan.i.courseware.OnNetChangeListener;
import cn.com.telnevan.i.service.IjkPlayerService;
import cn.com.telnevan.i.utils.DialogUtils;

import com.rey.material.app.Dialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseFlvPlayerActivity extends BaseActivity implements OnNetChangeListener {

	private Handler mainHandler = new Handler();
	/**
	 * Protected flag; while true, on3GConnected neither pauses playback nor shows the prompt.
	 */
	protected boolean isFlvExit;
	/**
	 * Holds the result of bindService, so doUnbindService calls unbindService only after a bind
	 * that succeeded and only once.
	 */
	protected boolean mIsBound;
	protected IjkPlayerService.PlayTasker playTasker;
	private NetWorkReceiver netWorkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netWorkReceiver = new NetWorkReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		doUnbindService();
		// The receiver is registered only after the first onPrepared, so the flag stops an
		// unregister of a receiver that was never registered.
		if (netWorkReceiver != null && networkReceiverHasInit) {
			netWorkReceiver.unRegisterReceiver(this);
			netWorkReceiver = null;
		}
	}

	/**
	 * Runs on bind: it casts the binder, keeps its PlayTasker in playTasker and then calls the
	 * subclass hook.
	 */
	protected ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			IjkPlayerService.LocalBinder binder = (IjkPlayerService.LocalBinder) service;
			playTasker = binder.getService();
			playTasker.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					// onPrepared can fire for each prepared media, and the flag keeps the receiver
					// registration to a single call.
					if (!networkReceiverHasInit) {
						netWorkReceiver.initReceiver(BaseFlvPlayerActivity.this,BaseFlvPlayerActivity.this);
						networkReceiverHasInit = true;
					}
				}
			});
			// The subclass hook runs after the prepared listener is set, so it receives a tasker
			// that is already wired.
			BaseFlvPlayerActivity.this.onServiceConnected(playTasker);
		}
	};

	protected abstract void onServiceConnected(IjkPlayerService.PlayTasker playTasker);

	protected void doBindService() {
		Intent intent = new Intent(this, IjkPlayerService.class);
		// If bindService returns false, mIsBound stays false and a later doUnbindService does
		// nothing.
		mIsBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	protected void doUnbindService() {
		if (mIsBound) {
			// Resets the tasker's timer before dropping the reference, then unbinds and clears
			// mIsBound so a second call is a no-op.
			synchronized (connection) {
				if (playTasker != null) {
					playTasker.resetTimer();
					playTasker = null;
				}
				unbindService(connection);
				mIsBound = false;
			}
		}
	}

    private boolean networkReceiverHasInit = false;

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onWifiNotConnected() {

    }

    /**
     * Keeps a second prompt from opening while one is still showing.
     */
    private boolean wifiDialogIsShow = false;
    /**
     * Set once the user chooses to continue; after that, later mobile-data events no longer pause
     * playback or prompt for the rest of this activity's life.
     */
    private boolean canUse3G = false;

    @Override
    public void on3GConnected() {
        // Example: with one dialog already open, wifiDialogIsShow is true, so a repeated 3G event
        // returns at once.
        if (!isFlvExit && !wifiDialogIsShow && !canUse3G) {
            if(playTasker != null){
                if(playTasker.isPlaying()){
                    playTasker.pauseAudio();
                }
            }

            showWifiIsNotUesdDialog(new DialogUtils.OnDialogListener2() {
                @Override
                public void onPositiveActionClicked(Dialog dialog) {
                    dialog.dismiss();
                    wifiDialogIsShow = false;
                    canUse3G = true;
                    playTasker.startAudio();
                }

                @Override
                public void onNegativeActionClicked(Dialog dialog) {
                    dialog.dismiss();
                    wifiDialogIsShow = false;
                }
            });
            // Set right after the dialog is shown; each button clears it on dismiss.
            wifiDialogIsShow = true;
        }
    }

    @Override
    public void onNotConnected() {

    }

    /**
     * The dialog is titled as a reminder and says wifi is gone and playing on uses mobile data;
     * its buttons continue or stop playback.
     */
    private void showWifiIsNotUesdDialog(DialogUtils.OnDialogListener2 onDialogListener) {
        DialogUtils.showDialog(BaseFlvPlayerActivity.this, "提醒",
                "wifi已断开，继续播放会消耗流量！",
                "继续播放", "停止播放", onDialogListener);
    }
}
