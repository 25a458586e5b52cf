/*
 * Plays one recorded session. newInstance stores the serialized RecordBean in the fragment
 * arguments. onCreateView keeps the screen on, marks the player as not live, binds the views, sets
 * the toolbar title and video URL, and prepares playback. A back press goes to the player first.
 * All videos are released when the fragment is destroyed.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;

import com.edu.videoplayer_lib.VideoPlayerManager;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;

public class LiveRecordFragment extends BaseBackFragment {
    private static final String RECORD_BEAN = "RecordBean";

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.player_live_record)
    public VideoPlayerStandard player_live_record;

    private Unbinder unbinder;
    private LiveChannelData.DataBean.RecordBean mRecordBean;

    public static LiveRecordFragment newInstance(LiveChannelData.DataBean.RecordBean recordBean) {
        Bundle args = new Bundle();
        args.putSerializable(RECORD_BEAN, recordBean);
        LiveRecordFragment fragment = new LiveRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This is a static flag in the player library. It is set before the player is set up here,
        // so it affects that setup.
        VideoPlayerManager.IS_LIVE = false;
        View view = inflater.inflate(R.layout.fragment_live_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // When the player handles the back press, the fragment is not popped.
        return AbsVideoPlayer.backPressed() ? true : super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbsVideoPlayer.releaseAllVideos();
    }

    private void initView() {
        // The arguments must come from newInstance. Otherwise getArguments returns null and this
        // line throws.
        mRecordBean = (LiveChannelData.DataBean.RecordBean) getArguments().getSerializable(RECORD_BEAN);
        initToolbarNav(toolbar, mRecordBean.title);
        player_live_record.setUp(mRecordBean.url, 0, 0, "", false);
        player_live_record.prepareVideo();
    }
}
