/*
 * Binds each FlashCatalogRes entry into one catalog row: the title, a highlight for the entry that
 * is playing, a play icon, and a download area whose look follows the entry's download status.
 * Taps do not act directly. They post a FlvPlayEvent or FlvDownloadEvent, carrying the entry and
 * its position, to RxBus for subscribers to handle. The playing entry is tracked by id in
 * isPlayItemId, and setIsPlayItemId rebinds every row so that only the matching title turns the
 * primary colour.
 */
package cn.com.telnevan.i.adapter.cws;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogRes;
import cn.com.telnevan.i.event.cws.FlvDownloadEvent;
import cn.com.telnevan.i.event.cws.FlvPlayEvent;
import cn.com.telnevan.i.listener.NoMultiClickListener;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.RxBus;

public class FlvCatalogAdapter extends CommonAdapter<FlashCatalogRes> {

    /**
     * Starts empty rather than null, so the equals call in convert can run before any entry has
     * been chosen to play.
     */
    private String isPlayItemId = "";

    public FlvCatalogAdapter(Context context) {
        super(context, R.layout.layout_flv_catalog_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FlashCatalogRes item, int position) {
        ImageView imgPlay = holder.getView(R.id.play);
        View contentView = holder.getView(R.id.layout_content);
        TextView txtTitle = holder.getView(R.id.text);
        View downloadView = holder.getView(R.id.layout_download);
        ImageView imgDownload = holder.getView(R.id.img_download);
        TextView txtHasDownload = holder.getView(R.id.hasDownload);
        txtTitle.setText(item.item.title);
        // This is checked on every bind, so a recycled row that last showed the playing entry goes
        // back to the normal text colour.
        if (isPlayItemId.equals(item.item.id)) {
            txtTitle.setTextColor(txtTitle.getResources().getColor(R.color.primary));
        } else {
            txtTitle.setTextColor(txtTitle.getResources().getColor(R.color.primary_text));
        }
        // Listeners are set again on each bind, so the captured item and position always belong to
        // the data the row currently shows.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only an entry whose download has finished (status 3) can be played; any
                // other offline tap is dropped without feedback.
                if (NetUtils.isConnected() || item.downloadStatus == 3) {
                    FlvPlayEvent event = new FlvPlayEvent(item, position);
                    RxBus.getDefault().post(event);
                }
            }
        });
        downloadView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                if (NetUtils.isConnected()) {
                    FlvDownloadEvent event = new FlvDownloadEvent(item, position);
                    RxBus.getDefault().post(event);
                }
            }
        });

        // An entry with no refId has nothing to play, so the row is made unclickable and the play
        // icon is removed.
        if (TextUtils.isEmpty(item.item.refId)) {
            contentView.setEnabled(false);
            contentView.setClickable(false);
            imgPlay.setVisibility(View.GONE);
        } else {
            contentView.setEnabled(true);
            contentView.setClickable(true);
            imgPlay.setVisibility(View.VISIBLE);

        }

        //资源文件为xml时显示下载按钮
        if (!TextUtils.isEmpty(item.res.fileHref) && item.res.fileHref.endsWith(".xml")) {
            downloadView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the download area's space, so the row's layout does
            // not shift between entries.
            downloadView.setVisibility(View.INVISIBLE);
        }

        //处理是否下载过
        if (item.downloadStatus == 3) {    //下载完成
            imgDownload.setVisibility(View.GONE);
            txtHasDownload.setText(R.string.download_finish);
            txtHasDownload.setVisibility(View.VISIBLE);
            downloadView.setEnabled(false);
        } else if (item.downloadStatus == -1) {
            imgDownload.setVisibility(View.VISIBLE);
            txtHasDownload.setVisibility(View.GONE);
            downloadView.setEnabled(true);
        }else{
            //显示正在下载中
            imgDownload.setVisibility(View.GONE);
            txtHasDownload.setText(R.string.is_downloading);
            txtHasDownload.setVisibility(View.VISIBLE);
            downloadView.setEnabled(false);
        }
    }

    /**
     * Every row is rebound because both the previously playing row and the newly playing row need
     * their title colour changed.
     */
    public void setIsPlayItemId(String itemId) {
        isPlayItemId = itemId;
        notifyDataSetChanged();
    }
}
