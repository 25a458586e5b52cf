/*
 * Hosts the live lesson screen: a video player streaming the channel's RTMP pull address, a
 * bullet-comment overlay over the player, and tabbed child pages from LiveViewPagerAdapter.
 * Through the adapter's callback, the pages add bullet comments here, show or hide the overlay,
 * and set the second tab's title. Through the player's callback, the overlay moves into and out of
 * the full-screen container. The overlay pauses and resumes with the fragment and is released when
 * the view or fragment is destroyed.
 */
package cn.com.telnevan.i.fragment.my_study.child.cws.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.cws.LiveActivity;
import cn.com.telnevan.i.adapter.my_study.LiveViewPagerAdapter;
import cn.com.telnevan.i.base.BaseBackFragment;
import cn.com.telnevan.i.utils.DensityUtils;
import cn.com.telnevan.i.utils.ScreenUtils;

import com.edu.videoplayer_lib.VideoPlayerManager;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;
import com.edu.videoplayer_lib.util.DanmakuHelp;

import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveFragment extends BaseBackFragment
        implements LiveViewPagerAdapter.LiveViewPagerAdapterCallback, AbsVideoPlayer.AbsVideoPlayerCallback {
    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tab)
    public TabLayout mTab;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.player_live)
    public VideoPlayerStandard playerLive;
    @BindView(R.id.layout_player)
    public FrameLayout layout_player;
    private LiveViewPagerAdapter mAdapter;
    //视频流弹幕控制
    private DanmakuView mDanmakuView;
    /**
     * Helper that performs every overlay action on mDanmakuView.
     */
    private DanmakuHelp danmakuHelp=new DanmakuHelp();
    public LiveFragment() {
        // Required empty public constructor
    }


    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static flag in the player library; onCreateView sets it again as well.
        VideoPlayerManager.IS_LIVE=true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoPlayerManager.IS_LIVE=true;
        View view=inflater.inflate(R.layout.fragment_live, container, false);
        unbinder= ButterKnife.bind(this,view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the player callback before unbinding, so the player no longer calls back into
        // this fragment.
        if (playerLive!=null)
            playerLive.setCallback(null);
        if (unbinder!=null)
            unbinder.unbind();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        // Stops the child pages from calling back into this fragment after its view is gone.
        mAdapter.removeCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        danmakuHelp.pauseDanma(mDanmakuView);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The stream is prepared only on lazy init, after initView has called setUp on the player.
        playerLive.prepareVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        danmakuHelp.resumeDanma(mDanmakuView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            // The overlay may still sit in a full-screen container rather than layout_player, so
            // it is removed from whatever parent holds it.
            if (mDanmakuView.getParent() != null) {
                ((ViewGroup)mDanmakuView.getParent()).removeView(mDanmakuView);
            }
            mDanmakuView = null;
        }
        AbsVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The player handles back first, and the fragment's own back handling runs only when the
        // player does not consume it.
        return  AbsVideoPlayer.backPressed() ? true : super.onBackPressedSupport();
    }

    @Override
    public void setPeopleNumTitle(String title) {
        // Sets the title of the tab at index 1, so the adapter must provide at least two pages.
        mTab.getTabAt(1).setText(title);
    }

    @Override
    public void sendDanma(String text) {
        // The user's own messages are added with flag true and the primary color; incoming ones
        // use false and -1.
        danmakuHelp.addDanmaku(mDanmakuView,text,true,getResources().getColor(R.color.primary));
    }

    @Override
    public void showDanmaMessage(String text) {
        danmakuHelp.addDanmaku(mDanmakuView,text,false,-1);
    }

    @Override
    public void closeDanma() {
        danmakuHelp.hideDanma(mDanmakuView);
    }

    @Override
    public void openDanma() {
        danmakuHelp.showDanma(mDanmakuView);
    }

    @Override
    public void openFullSeccen(ViewGroup contentView,FrameLayout.LayoutParams lp) {
        // Moves the overlay from layout_player into the full-screen content view with the given
        // params, so it stays over the video.
        layout_player.removeView(mDanmakuView);
        danmakuHelp.buildDanmaLayoutParams(mDanmakuView,lp);
        contentView.addView(mDanmakuView);
    }

    @Override
    public void closeFullSeccen(ViewGroup vp) {
        vp.removeView(mDanmakuView);
        // Restores the overlay using the player's layout params, so it again covers the inline
        // player.
        danmakuHelp.buildDanmaLayoutParams(mDanmakuView,(FrameLayout.LayoutParams)playerLive.getLayoutParams());
        layout_player.addView(mDanmakuView);
    }

    private void initView() {
        initToolbarNav(toolbar,getLiveActivity().getCourseware().coursewareName);
        mAdapter=new LiveViewPagerAdapter(getChildFragmentManager());
        mAdapter.setCallback(this);
        int count=mAdapter.getCount();
        // One tab is added per adapter page before setupWithViewPager links the tabs to the pager.
        for (int i = 0; i < count; i++) {
            mTab.addTab(mTab.newTab());
        }
        mTab.setupWithViewPager(viewPager);
        viewPager.setAdapter(mAdapter);

        playerLive.setUp(getLiveActivity().getLiveChannelData().data.rtmpPullUrl,0,0,"",false);
        playerLive.setCallback(this);
        ScreenUtils.resetHeight(playerLive,3f);

        mDanmakuView = new DanmakuView(getContext());
        // The overlay is added to layout_player with the player's own layout params, so it lies
        // over the video.
        layout_player.addView(mDanmakuView,playerLive.getLayoutParams());
        // The 16 dp argument is converted to pixels before being passed to initDanmaku.
        danmakuHelp.initDanmaku(mDanmakuView, (int) DensityUtils.dp2px(16));

    }

    private LiveActivity getLiveActivity(){
        return (LiveActivity) getActivity();
    }
}
