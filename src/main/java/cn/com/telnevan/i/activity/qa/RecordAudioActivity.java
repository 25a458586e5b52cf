/*
 * Records a voice clip while the user holds the record image, then lets them replay it, discard it
 * or hand it back to the caller. Pressing down starts Mp3Recorder and a one-second Timer that
 * counts seconds in mCurrentRecTime. Lifting the finger stops both. Depending on the length of the
 * take and where the finger was released, the file is then either deleted or loaded into the Audio
 * player, and the playback controls are shown. Save returns the path through setResult under
 * AddQuestionActivity.KEY_VOICE_RECORD_PATH, and cancel deletes the file and restores the first
 * screen. Playback pauses in onPause and when a matching close-system-dialogs broadcast arrives;
 * the receiver for that broadcast is registered in onStart and unregistered in onDestroy.
 */
package cn.com.telnevan.i.activity.qa;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.service.Audio;
import cn.com.telnevan.i.utils.SDCardUtils;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.utils.qa.Mp3Recorder;

import com.rey.material.widget.Button;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecordAudioActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	private ImageView mRecorVideo;
	private ImageView mRecorVideoPlay;
	private Button mRecordCancel;
	private Button mRecordSave;
	private TextView mRecordTime;
	private TextView mRecordStatus;
	private LinearLayout mLinearlayout;
	private RelativeLayout mRelativelayout;
	/**
	 * Seconds elapsed in the current take, incremented once per timer tick on the UI thread and
	 * set back to 0 whenever a take is discarded.
	 */
	private int mCurrentRecTime = 0;
	/**
	 * Distance in pixels the finger must rise above the record image's top edge for a release to
	 * discard the take; with the top at y=800, releasing at raw y 700 or less cancels.
	 */
	private static final int VIDEO_MOVE_MIN_LIMIT = 100;
	/**
	 * Recording cap in seconds; the timer stops the recorder once the count reaches 119.
	 */
	private static final int VIDEO_TIME_MAX_LIMIT = 120;
	/**
	 * Path returned by startRecording, set to null whenever the take is discarded or cancelled.
	 */
	private String mAudioPath;
	private Mp3Recorder mRecorder;
	private SimpleDateFormat dateFormat;
	private Timer timer;
	private Audio audio;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_audio);
		mRecordTime = (TextView) findViewById(R.id.text1);
		mRecorVideo = (ImageView) findViewById(R.id.text2);
		mRecordCancel = (Button) findViewById(R.id.button_cancel);
		mRecordSave = (Button) findViewById(R.id.button_save);
		mRecordStatus = (TextView) findViewById(R.id.text5);
		mRecorVideoPlay = (ImageView) findViewById(R.id.start_record);
		mLinearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		mRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		mRecorVideo.setOnTouchListener(this);
		mRecordCancel.setOnClickListener(this);
		mRecordSave.setOnClickListener(this);
		mRecorVideoPlay.setOnClickListener(this);
		String filePath = SDCardUtils.SDPath(this, "qa");
		mRecorder = new Mp3Recorder(filePath);
		// Formats millisecond values as minutes and seconds, e.g. 75 s × 1000 gives "01:15".
		dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		// The playback progress callback reuses the recording time label, so the same label shows
		// the position while playing.
		audio = new Audio(new Audio.UpdateProgress() {
			@Override
			public void updateProgress(long curPos) {
				mRecordTime.setText(dateFormat.format(curPos));
			}
		});
		// When playback finishes, the play button reverts to the paused icon.
		audio.getPlayTasker().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (null != mRecorVideoPlay) {
					mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
				}
			}
		});
	}

	private void startTimer() {
		// Cancelling any earlier timer first keeps a single ticker running.
		stopTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						// Counts and relabels on the UI thread; from 90 s on, a remaining-time
						// warning is prepended, e.g. at 100 it shows 20 seconds left and "01:40".
						mCurrentRecTime++;
						if (mCurrentRecTime >= 90) {
							mRecordTime.setText("还有" + (120 - mCurrentRecTime) + "秒时间,请注意\n" + dateFormat.format(mCurrentRecTime * 1000));
						} else {
							mRecordTime.setText(dateFormat.format(mCurrentRecTime * 1000));
						}
					}
				});
				// When the count reaches 119, the recorder and timer stop without waiting for the
				// finger to lift.
				if (mCurrentRecTime == VIDEO_TIME_MAX_LIMIT - 1) {
					try {
						mRecorder.stopRecording();
					} catch (IOException e) {
						e.printStackTrace();
					}
					stopTimer();
				}
			}
		};
		// The first tick comes after 1 s, so a press shorter than that leaves the count at 0.
		timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] location = new int[2];
		// The record image's top in window coordinates is read on every event and compared with
		// the finger's raw y to decide cancellation.
		mRecorVideo.getLocationInWindow(location);
		int viewY = location[1];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			Configuration config = getResources().getConfiguration();
			// Locks the current orientation, in its sensor variant, for the length of the press.
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			try {
				// If starting fails, the exception is only printed, and the timer and overlay are
				// not started.
				mAudioPath = mRecorder.startRecording();
				startTimer();
				mRelativelayout.setVisibility(View.VISIBLE);
				mRecorVideo.setImageResource(R.mipmap.ic_record_audio_normal);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_UP:// 抬起
			// Releases the orientation lock taken on ACTION_DOWN.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			try {
				mRecorder.stopRecording();
				stopTimer();
				audio.getPlayTasker().resetTimer();
				// A count of 0 or 1 is treated as too short: the file is deleted and the screen is
				// reset to its initial state.
				if (mCurrentRecTime <= 1) { // 如果录制时间小于2秒
					mCurrentRecTime = 0;
					mRelativelayout.setVisibility(View.GONE);
					mRecorVideo.setImageResource(R.mipmap.ic_reocrd_audio_pressed);
					mRecordTime.setText(R.string.audio_record_time_label);
					if (!StringUtils.isEmpty(mAudioPath)) {
						File file = new File(mAudioPath);
						file.delete();
						mAudioPath = null;
					}
				} else if (viewY >= event.getRawY() + VIDEO_MOVE_MIN_LIMIT) {
					File file = new File(mAudioPath);
					file.delete();
					mAudioPath = null;
					mCurrentRecTime = 0;
					mRecordTime.setText(R.string.audio_record_time_label);
					mRecorVideo.setVisibility(View.VISIBLE);
					mRecorVideoPlay.setVisibility(View.GONE);
					mRecorVideo.setImageResource(R.mipmap.ic_reocrd_audio_pressed);
				} else {
					// Otherwise the take is kept: the play button replaces the record image, the
					// save and cancel row appears, and the file is loaded for playback.
					mRecorVideo.setVisibility(View.GONE);
					mRecorVideoPlay.setVisibility(View.VISIBLE);
					mLinearlayout.setVisibility(View.VISIBLE);
					if (null != mAudioPath) {
						audio.getPlayTasker().loadAudio(mAudioPath);
					}
				}
				mRelativelayout.setVisibility(View.VISIBLE);
				// Whichever branch ran, the overlay ends hidden.
				mRelativelayout.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_MOVE:// 移动获取触点坐标
			// Uses the same threshold as ACTION_UP, so the hint shows live whether releasing here
			// would cancel.
			if (viewY >= event.getRawY() + VIDEO_MOVE_MIN_LIMIT) {
				mRecordStatus.setText(R.string.up_cancle_record_audio_label);
				mRecordStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_exit_recording_audio, 0, 0);
			} else {
				mRecordStatus.setText(R.string.move_up_cancle_record_audio_label);
				mRecordStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_recording_aurion, 0, 0);
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this listener after DOWN.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses playback, and the icon is switched to match.
		if (null != audio.getPlayTasker() && audio.getPlayTasker().isPlaying()) {
			audio.getPlayTasker().pauseAudio();
			mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// Cancel deletes any kept file, stops playback and the counters, and restores the
			// initial layout so a new take can be recorded.
			if (!StringUtils.isEmpty(mAudioPath)) {
				File file = new File(mAudioPath);
				file.delete();
			}

			if (audio.getPlayTasker().isPlaying()) {
				audio.getPlayTasker().pauseAudio();
			}
			stopTimer();
			audio.getPlayTasker().resetTimer();
			mAudioPath = null;
			mCurrentRecTime = 0;
			mRecordTime.setText(R.string.audio_record_time_label);
			mRelativelayout.setVisibility(View.GONE);
			mLinearlayout.setVisibility(View.INVISIBLE);
			mRecorVideo.setVisibility(View.VISIBLE);
			mRecorVideoPlay.setVisibility(View.GONE);
			mRecorVideo.setImageResource(R.mipmap.ic_reocrd_audio_pressed);

			break;
		case R.id.button_save:
			Intent it = new Intent();
			// Returns whatever mAudioPath holds, which is null if no take was kept.
			it.putExtra(AddQuestionActivity.KEY_VOICE_RECORD_PATH, mAudioPath);
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.start_record:
			// The play button toggles between pause and start only when a take exists, and its
			// icon follows the new state.
			if (!StringUtils.isEmpty(mAudioPath)) {
				if (audio.getPlayTasker().isPlaying()) {
					audio.getPlayTasker().pauseAudio();
					mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
				} else {
					audio.getPlayTasker().startAudio();
					mRecorVideoPlay.setImageResource(R.mipmap.ic_record_start);
				}
			}
			break;

		default:

			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audio.getPlayTasker().resetTimer();
		// If unregistering throws, the field is still cleared so a later onStart registers again.
		if (mHomeKeyReceiver != null) {
			try {
				unregisterReceiver(mHomeKeyReceiver);
				mHomeKeyReceiver = null;
			} catch (Exception e) {
				mHomeKeyReceiver = null;
				System.out.println("unregisterReceiver  fail     exception    ");
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Registers only while the field is null; any exception is ignored.
			if (mHomeKeyReceiver == null) {
				mHomeKeyReceiver = new HomeReceiver();
				// 注册广播
				IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				registerReceiver(mHomeKeyReceiver, homeFilter);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static HomeReceiver mHomeKeyReceiver = null;

	/**
	 * 监听Home键
	 */
	class HomeReceiver extends BroadcastReceiver {
		/**
		 * Extra key and value that pick out which close-system-dialogs broadcasts pause playback.
		 */
		private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "RecordHomekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					// On a match, pauses playback on the UI thread and switches the icon.
					runOnUiThread(new Runnable() { // UI thread
						@Override
						public void run() {
							if (null != audio.getPlayTasker() && audio.getPlayTasker().isPlaying()) {
								audio.getPlayTasker().pauseAudio();
								mRecorVideoPlay.setImageResource(R.mipmap.ic_record_pause);
							}
						}
					});
				}
			}
		}
	}
}
