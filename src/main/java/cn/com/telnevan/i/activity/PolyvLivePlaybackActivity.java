/*
 * Plays recorded videos picked from a course catalog. initView reads the "title" and "id" extras,
 * builds the catalog list, creates the presenter and asks it to load the catalog for id.
 * showCatalog fills the list and starts the first entry. Each play highlights its row and requests
 * that media's VideoInfo; getUrl then turns it into a stream address by protocol, and playVideo
 * sets up the player. The screen stays on, playback pauses in onPause, and all players are
 * released in onDestroy.
 */
package cn.com.telnevan.i.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.VideoInfo;
import cn.com.telnevan.i.contract.PolyvPlaybackContract;
import cn.com.telnevan.i.courseware.download.CwUtils;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.presenter.my_study.PolyvPlaybackPresenter;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

import com.edu.videoplayer_lib.VideoPlayerManager;
import com.edu.videoplayer_lib.player.AbsVideoPlayer;
import com.edu.videoplayer_lib.player.VideoPlayerStandard;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PolyvLivePlaybackActivity extends BaseActivity implements PolyvPlaybackContract.View {

    @BindView(R.id.player_live_record)
    public VideoPlayerStandard player_live_record;//播放器
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycle_view)
    public LoadMoreRecyclerView recycle_view;

    private Adapter mAdapter;
    private Unbinder unbinder;
    private String title;
    public static final String TITLE = "title";
    private String id;
    public static final String ID = "id";

    private PolyvPlaybackContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the inherited value is already set when the base
        // class's onCreate runs.
        isScreenPortrait = false;
        super.onCreate(savedInstanceState);
        //控制屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The shared player manager is marked non-live before any player view is inflated.
        VideoPlayerManager.IS_LIVE = false;
        setContentView(R.layout.activity_live_playback);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onBackPressedSupport() {
        // The normal back handling runs only when the player library reports that it did not
        // consume the press.
        if (!AbsVideoPlayer.backPressed()) {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player_live_record != null) {
            player_live_record.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: presenter first, then view bindings, then the base class, and finally
        // every video player.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        unbinder.unbind();
        super.onDestroy();
        AbsVideoPlayer.releaseAllVideos();
    }

    private void initView() {
        title = getIntent().getStringExtra(TITLE);
        id = getIntent().getStringExtra(ID);
        setTitleAndBackspace(title);
        mAdapter = new Adapter(this);
        // A tap plays the catalog entry at the tapped position, using its mediaId.
        mAdapter.setOnItemClickListener((position, view, vh) -> {
            playItem(position, ((VideoCwCatalogItem) mAdapter.getItemData(position)).mediaId);
        });
        recycle_view.setLinearLayoutManager(true);
        recycle_view.setAdapter(mAdapter);
        new PolyvPlaybackPresenter(this);
        // mPresenter is assigned only through setPresenter, so this call relies on the
        // PolyvPlaybackPresenter constructor having called it.
        mPresenter.initCourseware(id);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showCatalog(List<VideoCwCatalogItem> catalog) {
        // recycle_view becomes null after unbind in onDestroy, so a catalog that arrives after
        // teardown is dropped.
        if (mAdapter != null && recycle_view != null) {
            mAdapter.setData(catalog);
            // A non-empty catalog starts playing its first entry at once.
            if (catalog != null && !catalog.isEmpty()) {
                playItem(0, catalog.get(0).mediaId);
            }
        }
    }

    @Override
    public void setPresenter(PolyvPlaybackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    //播放
    private void playItem(int pos, long mediaId) {
        // Storing the position and then refreshing every row lets convert recolour both the old
        // and the new highlighted row.
        mAdapter.setPos(pos);
        mAdapter.notifyDataSetChanged();
        //点播
        CwUtils.requestVideoInfo(mediaId + "", new JsonCallback<VideoInfo>() {
            @Override
            public void onSuccess(VideoInfo videoInfo, Call call, Response response) {
                // The VideoInfo is used only while the inherited isRunning flag is true.
                if (isRunning)
                    playVideo(videoInfo);
            }
        });
    }

    //设置播放器
    private void playVideo(VideoInfo videoInfo) {
        if (videoInfo != null) {
            String url = getUrl(videoInfo);
            // getUrl returns an empty string for a missing url block or an unknown protocol, so
            // playback stops here in those cases.
            if (TextUtils.isEmpty(url)) return;
            //播放器
            int protocol = videoInfo.url.protocol;
            // Protocols 2 and 32 use the normal setup and 16 uses the CC setup. No other protocol
            // gets this far, because getUrl gives those an empty URL.
            if (protocol == 2
                    || protocol == 32) {
                player_live_record.setUpNormal(url, 0, title);
                // Playback starts automatically unless the "class_authsourcetype" extra is 5. A
                // missing extra defaults to -1, so it still starts.
                if (getIntent().getIntExtra("class_authsourcetype", -1) != 5) {
                    player_live_record.performStartClick();
                }
            } else if (protocol == 16) {
                player_live_record.setUpCC(url, 0, title);
                if (getIntent().getIntExtra("class_authsourcetype", -1) != 5) {
                    player_live_record.performStartClick();
                }
            }
        }
    }

    private String getUrl(VideoInfo videoInfo) {
        if (videoInfo == null) return "";
        if (videoInfo.url == null) return "";
        String xwzUrl = "http://" + videoInfo.url.defaultHost + "/" + videoInfo.url.url;
        String taken = videoInfo.url.token;
        String url = "";
        int protocol = videoInfo.url.protocol;
        if (protocol == 2) {
            url = xwzUrl + "?" + taken;
        } else if (protocol == 16) {
            // Protocol 16 uses url.url as it is, and protocol 32 uses aLiUrl; appending to the
            // empty string yields just that field's value.
            url += videoInfo.url.url;
        } else if (protocol == 32) {
            url += videoInfo.url.aLiUrl;
        }
        return url;
    }

    //列表
    private class Adapter extends CommonAdapter<VideoCwCatalogItem> {
        //选中的item position
        private int pos = -1;

        public Adapter(Context context) {
            super(context, R.layout.layout_textview);
        }

        @Override
        protected void convert(BaseViewHolder holder, VideoCwCatalogItem catalog, int position) {
            // The background is reset on every bind, so recycled rows carry no leftover colour.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            TextView txt = (TextView) holder.getView(R.id.txt);
            txt.setText(catalog.title);
            // Both branches set the text colour because a recycled row keeps the colour it had
            // before. Only the row at pos gets the primary colour.
            if (position == pos) {
                txt.setTextColor(mContext.getResources().getColor(R.color.primary));
            } else {
                txt.setTextColor(mContext.getResources().getColor(R.color.primary_text));
            }
        }

        /**
         * pos starts at -1, so no row is highlighted until playItem first sets it.
         */
        public void setPos(int pos) {
            this.pos = pos;
        }
    }
}
