/*
 * Binds each HtmlCatalogItem into the same row layout that the flash catalog uses. Each row shows
 * an optional order label before the title, highlights the entry that is playing, and reflects its
 * download status. Taps post an HtmlPlayEvent or HtmlDownloadEvent to RxBus, with the item and
 * position set field by field. The playing id is held in isPlayItemId, and setIsPlayItemId redraws
 * all rows. Several blocks in convert write the same enabled flags, so whichever block runs last
 * decides the final state.
 */
package cn.com.telnevan.i.adapter.cws;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.cws.HtmlCatalogItem;
import cn.com.telnevan.i.event.cws.HtmlDownloadEvent;
import cn.com.telnevan.i.event.cws.HtmlPlayEvent;
import cn.com.telnevan.i.listener.NoMultiClickListener;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.StringUtils;

import com.orhanobut.logger.Logger;

public class HtmlCatalogAdapter extends CommonAdapter<HtmlCatalogItem> {

    public static final String TAG = "HtmlCatalogAdapter";
    private String isPlayItemId = "";

    public HtmlCatalogAdapter(Context context) {
        super(context, R.layout.layout_flv_catalog_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, HtmlCatalogItem item, int position) {
        ImageView imgPlay = holder.getView(R.id.play);
        View contentView = holder.getView(R.id.layout_content);
        TextView txtTitle = holder.getView(R.id.text);
        View downloadView = holder.getView(R.id.layout_download);
        ImageView imgDownload = holder.getView(R.id.img_download);
        TextView txtHasDownload = holder.getView(R.id.hasDownload);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps still play an entry whose download has finished (status 3); any
                // other offline tap does nothing.
                if (NetUtils.isConnected() || item.downloadStatus == 3) {
                    HtmlPlayEvent event = new HtmlPlayEvent();
                    event.item = item;
                    event.position = position;
                    RxBus.getDefault().post(event);
                }
            }
        });
        downloadView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Logger.t(TAG).i("点击");
                if (NetUtils.isConnected()) {
                    HtmlDownloadEvent event = new HtmlDownloadEvent();
                    event.item = item;
                    event.position = position;
                    RxBus.getDefault().post(event);
                }
            }
        });

        //如果是视频同步
        if ("video-sync".equals(item.assetType)) {
            // Only video-sync assets get a visible download area. Other assets keep its space but
            // hide it. The enabled value set here is written again by the download-status block
            // below.
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setEnabled(true);
        } else {
            downloadView.setVisibility(View.INVISIBLE);
            downloadView.setEnabled(false);
        }

        // With orderLabel "1.2" and title "Intro", the row reads "1.2 Intro"; an empty label
        // leaves just the title.
        txtTitle.setText(StringUtils.isEmpty(item.orderLabel) ? item.title : (item.orderLabel + " " + item.title));
        // The null check means setIsPlayItemId(null) clears every highlight instead of throwing.
        if (isPlayItemId != null && isPlayItemId.equals(item.id)) {
            txtTitle.setTextColor(txtTitle.getResources().getColor(R.color.primary));
            contentView.setEnabled(false);
        } else {
            txtTitle.setTextColor(txtTitle.getResources().getColor(R.color.primary_text));
            contentView.setEnabled(true);
        }

        // Without an href there is nothing to open, so the play icon is removed and the row is
        // disabled, whatever the playing check above set.
        if (StringUtils.isEmpty(item.href)) {
            imgPlay.setVisibility(View.GONE);
            contentView.setEnabled(false);
        } else {
            imgPlay.setVisibility(View.VISIBLE);
            contentView.setEnabled(true);
        }

        //处理是否下载过
        if (item.downloadStatus == 3) {    //下载完成
            imgDownload.setVisibility(View.GONE);
            txtHasDownload.setText(R.string.download_finish);
            txtHasDownload.setVisibility(View.VISIBLE);
            // This applies to video-sync rows as well, so a finished download cannot be started
            // again.
            downloadView.setEnabled(false);
        } else if (item.downloadStatus == -1) {//未下载
            imgDownload.setVisibility(View.VISIBLE);
            txtHasDownload.setVisibility(View.GONE);
            // This enables the download area even for rows that are not video-sync, although it
            // stays invisible there.
            downloadView.setEnabled(true);
        } else {    //显示正在下载中
            imgDownload.setVisibility(View.GONE);
            txtHasDownload.setText(R.string.is_downloading);
            txtHasDownload.setVisibility(View.VISIBLE);
            downloadView.setEnabled(false);
        }
    }

    /**
     * Triggers a full rebind so the old playing row loses its highlight and the new one gains it.
     */
    public void setIsPlayItemId(String itemId) {
        isPlayItemId = itemId;
        notifyDataSetChanged();
    }
}
