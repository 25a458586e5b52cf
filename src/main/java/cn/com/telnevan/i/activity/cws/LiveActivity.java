/*
 * Hosts the live-session fragments and holds their shared state: the courseware, the channel data
 * and the chat messages, which fragments read and write through the getters and setters. A fresh
 * start takes the courseware from the intent and loads LiveTypeFragment into the empty layout. A
 * recreation takes the courseware and channel data from the saved Bundle. Chat data is never saved
 * and is emptied in onDestroy. getNameColor picks a palette color from a nickname's first
 * character.
 */
package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;
import cn.com.telnevan.i.bean.my_study.cws.LiveMessageData;
import cn.com.telnevan.i.fragment.my_study.child.cws.live.LiveTypeFragment;

import java.util.List;

public class LiveActivity extends BaseActivity {
	
	private static final String SAVE_COURSEWARE 		= "courseware";
	private static final String SAVE_LIVE_CHANNEL_DATA 	= "LiveChannelData";
	
	private int[] colorPalette;
	
	private Courseware mCourseware;
	private LiveChannelData mLiveChannelData;
	private List<LiveMessageData> chatData;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the keep-screen-on flag, so the display may turn off during a session.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only a fresh start loads the root fragment; the recreation branch sets the layout but
		// loads none.
		if (savedInstanceState == null) {
			mCourseware = (Courseware) getIntent().getSerializableExtra("courseware");
			colorPalette = getResources().getIntArray(R.array.color_palette);
			setContentView(R.layout.layout_empty);
			loadRootFragment(R.id.frame_layout_empty, LiveTypeFragment.newInstance());
		} else {
			colorPalette = getResources().getIntArray(R.array.color_palette);
			setContentView(R.layout.layout_empty);
			// Restoring here makes both values available during onCreate; onRestoreInstanceState
			// later sets them again from the same Bundle.
			mCourseware = (Courseware) savedInstanceState.getSerializable(SAVE_COURSEWARE);
			mLiveChannelData = (LiveChannelData) savedInstanceState.getSerializable(SAVE_LIVE_CHANNEL_DATA);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// chatData is not saved, so after a recreation getChatData returns null until setChatData
		// is called.
		outState.putSerializable(SAVE_COURSEWARE, mCourseware);
		outState.putSerializable(SAVE_LIVE_CHANNEL_DATA, mLiveChannelData);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCourseware = (Courseware) savedInstanceState.getSerializable(SAVE_COURSEWARE);
		mLiveChannelData = (LiveChannelData) savedInstanceState.getSerializable(SAVE_LIVE_CHANNEL_DATA);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chatData != null){
			chatData.clear();
			chatData = null;
		}
	}
	
	public Courseware getCourseware() {
		return mCourseware;
	}

	public void setCourseware(Courseware courseware) {
		mCourseware = courseware;
	}

	public LiveChannelData getLiveChannelData() {
		return mLiveChannelData;
	}

	public void setLiveChannelData(LiveChannelData liveChannelData) {
		mLiveChannelData = liveChannelData;
	}
	
	/**
	 * The name must not be empty, since charAt(0) throws on an empty string. Example: for "Amy",
	 * 'A' is 65; with 8 colors, 65 % 8 = 1, so the second color is chosen.
	 */
	public int getNameColor(String nikeName){
		int asciiCode = nikeName.charAt(0);
		return colorPalette[asciiCode % colorPalette.length];
	}

	/**
	 * Returns the held list itself. It is null before setChatData and after onDestroy, which
	 * empties and drops it.
	 */
	public List<LiveMessageData> getChatData() {
		return chatData;
	}

	public void setChatData(List<LiveMessageData> chatData) {
		this.chatData = chatData;
	}
	
}
