/*
 * RecyclerView holder for a video course catalog with two row types. Type 0 is a playable item
 * that shows its title, learned minutes, whether it is playing, and its download state. A click on
 * this row posts a play or download event to RxBus. Type 1 is a header row that only shows a
 * title. Views are looked up lazily by id and cached for the holder's lifetime, and whether the
 * download area shows is fixed at construction.
 */
package cn.com.telnevan.i.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.event.cws.VideoDownloadEvent;
import cn.com.telnevan.i.event.cws.VideoPlayEvent;
import cn.com.telnevan.i.listener.NoMultiClickListener;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;

public class VideoCatalogViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "VideoCatalogViewHolder";

    /**
     * Maps a view id to its view, and is filled by getView on first use.
     */
    private SparseArray<View> views;
    private View rootView;
    private boolean showDownload;

    public VideoCatalogViewHolder(View itemView, boolean showDownload) {
        super(itemView);

        rootView = itemView;
        views = new SparseArray<>();

        this.showDownload = showDownload;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A missing id stores null, so each later call for that id searches the tree again.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void bindItem(final VideoCwCatalogItem item, boolean isPlay) {

        // The row type comes from the adapter. Types other than 0 and 1 bind nothing.
        switch (getItemViewType()) {
            case 0: {
                TextView titleView = (TextView) this.getView(R.id.txt_title);
                TextView txtLearnedTime = (TextView) this.getView(R.id.learned_time);

                View contentView = this.getView(R.id.layout_content);
                View downloadView = this.getView(R.id.layout_download);
                downloadView.setVisibility(showDownload ? View.VISIBLE : View.GONE);
                ImageView imgDownload = (ImageView) this.getView(R.id.download);
                TextView txtHasDownload = (TextView) this.getView(R.id.hasDownload);
                titleView.setText(item.title);

                if (item.record != null) {
                    // Divides learnDuration by 60 to show whole minutes. When the field is an
                    // integer type, 150 gives "2分钟", because the division truncates.
                    String learnedTime = item.record.learnDuration / 60 + "分钟";
                    txtLearnedTime.setText("已学：" + learnedTime);
                } else {
                    txtLearnedTime.setText("已学：0分钟");
                }
                
                // The color is set on every bind because holders are recycled, so a row that
                // stopped playing loses the highlight.
                if (isPlay) {
                    titleView.setTextColor(titleView.getResources().getColor(R.color.primary));
                } else {
                    titleView.setTextColor(titleView.getResources().getColor(R.color.primary_text));
                }

                // A downloadStatus of 3 means finished and -1 means not downloaded, and any other
                // value is shown as downloading. The download area is enabled only for -1.
                if (item.downloadStatus == 3) { // 下载完成
                    txtHasDownload.setText(R.string.download_finish);
                    txtHasDownload.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.GONE);
                    downloadView.setEnabled(false);
                } else if (item.downloadStatus == -1) { // 未下载
                    txtHasDownload.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.VISIBLE);
                    downloadView.setEnabled(true);
                } else { // 下载中
                    txtHasDownload.setText(R.string.is_downloading);
                    txtHasDownload.setVisibility(View.VISIBLE);
                    imgDownload.setVisibility(View.GONE);
                    downloadView.setEnabled(false);
                }

                // Listeners are replaced on every bind so they capture the current item. Without a
                // connection, play is posted only for items whose download has finished.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isConnected() || item.downloadStatus == 3) {
                            String path = String.valueOf(item.mediaId);
                            RxBus.getDefault().post(new VideoPlayEvent(item));
                        }
                    }
                });

                // Because the download area is disabled for every status except -1, this fires
                // only for items that are not downloaded. Offline, the click is dropped silently.
                downloadView.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        if (NetUtils.isConnected()) {
                            RxBus.getDefault().post(new VideoDownloadEvent(item));
                        }
                    }
                });
                break;
            }

            case 1: {
                // Header rows only set the title text.
                TextView headTitleView = (TextView) this.getView(R.id.text);
                headTitleView.setText(item.title);
                break;
            }
        }
    }

}
