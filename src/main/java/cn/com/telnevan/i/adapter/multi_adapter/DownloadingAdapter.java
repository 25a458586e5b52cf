/*
 * Shows courseware downloads in progress, each row with a start/pause button, a delete button, a
 * progress bar and a downloaded/total size line. Each task keeps one MyDownloadListener, and every
 * bind points it at the holder currently showing that task. The progress bar's tag records which
 * task id that holder shows. Progress callbacks check the tag before redrawing and post the redraw
 * to the handler, so views are updated on the handler's thread. When a download finishes, the
 * optional OnItemDownloadListener is told.
 */
package cn.com.telnevan.i.adapter.multi_adapter;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.MultiSelectAdapter;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.courseware.download.CwDownloadListener;
import cn.com.telnevan.i.courseware.download.CwDownloadService;
import cn.com.telnevan.i.courseware.download.CwDownloadTask;

import com.orhanobut.logger.Logger;
import com.rey.material.widget.Button;

public class DownloadingAdapter extends MultiSelectAdapter<CwDownloadTask> {

    private static String TAG = "DownloadingAdapter";

    private OnItemDownloadListener listener;
    /**
     * Created along with the adapter, so it posts to the looper of the thread that built the
     * adapter.
     */
    private Handler handler = new Handler();
    private Context context;

    public DownloadingAdapter(Context context) {
        super(context, R.layout.layout_downloading_item);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CwDownloadTask item, int position) {
        holder.setText(R.id.txt_cw_item, item.getCwInfo().getCoursewareName());
        holder.setText(R.id.txt_cw, item.getCwInfo().getItemTitle());

        final Button btnStart = (Button) holder.getView(R.id.btn_start_pause);
        final Button btnDelete = (Button) holder.getView(R.id.btn_delete);

        // 控制开始或暂停
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download manager resolves start or pause from the info id. This row's label
                // is not changed here; it is redrawn whenever refreshProgress next runs for this
                // holder.
                CwDownloadService.getDownloadManager().startOrPauseCwDownlaodTask(item.getCwInfo().getId());
            }
        });

        // 删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.delete();
                getDatas().remove(item);
                notifyDataSetChanged();
            }
        });

        refreshProgress(holder, item.getCwInfo());
        // The tag marks which task this holder now shows. Listeners compare against it because a
        // recycled holder may have been rebound to another task.
        holder.getView(R.id.progress_bar).setTag(item.getCwInfo().getId());

        //没有监听器，新建一个，并保存与holder中
        if (item.getListener() != null) {
            MyDownloadListener listener = (MyDownloadListener) item.getListener();
            listener.setHolder(holder);
        } else {
            MyDownloadListener listener = new MyDownloadListener();
            listener.setHolder(holder);
            item.setListener(listener);
        }
    }

    private String buildPlayBtnText(CwDownloadInfo downloadInfo) {
        String statusText;
        // Status 0 and status 2 each get their own label; any other status falls back to the third
        // label.
        switch (downloadInfo.getStatus()) {
            case 0:
                statusText = "等待";
                break;
            case 2:
                statusText = "暂停";
                break;
            default:
                statusText = "继续";
                break;
        }
        return statusText;
    }

    /**
     * 刷新进度条
     */
    private void refreshProgress(BaseViewHolder holder, CwDownloadInfo downloadInfo) {
        Button btn = (Button) holder.getView(R.id.btn_start_pause);
        btn.setText(buildPlayBtnText(downloadInfo));
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
        long download = downloadInfo.getDownloadBytes();
        long total = downloadInfo.getTotalBytes();
        // Progress uses a fixed scale of 500 steps. For example, 2 MB downloaded of 8 MB total
        // gives 500 * 2 / 8 = 125. The multiplication is done in long before the int cast.
        progressBar.setMax(500);
        // A zero total would divide by zero, so the divisor becomes 1 in that case.
        if (total == 0) {
            progressBar.setProgress((int) (progressBar.getMax() * download / 1));
        } else {
            progressBar.setProgress((int) (progressBar.getMax() * download / total));
        }

        TextView txtProgress = (TextView) holder.getView(R.id.txt_progress);
        String downloadString = Formatter.formatFileSize(context, download);
        String totalString = Formatter.formatFileSize(context, total);
        txtProgress.setText(downloadString + "/" + totalString);
    }

    public void setOnItemDownloadListener(OnItemDownloadListener listener) {
        this.listener = listener;
    }

    public interface OnItemDownloadListener {
        void onItemDownloadFinished();
    }

    private class MyDownloadListener extends CwDownloadListener {

        /**
         * Holder most recently bound to this listener's task; null until setHolder is called.
         */
        public BaseViewHolder holder;

        public MyDownloadListener() {
            super();
        }

        public void setHolder(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onProgress(final CwDownloadInfo downloadInfo) {
            if (holder == null) {
                return;
            }

            Object holderId = holder.getView(R.id.progress_bar).getTag();
            // Drops the update when the holder now shows a different task, which happens after
            // recycling.
            if (!holderId.equals(downloadInfo.getId())) {
                Logger.t(TAG).i("holder id: " + holderId + ", download id: " + downloadInfo.getId());
                return;
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshProgress(holder, downloadInfo);
                    }
                });
            }
        }

        @Override
        public void onFinish(final CwDownloadInfo downloadInfo) {
            Logger.t(TAG).i(downloadInfo.getUrl() + " 下载完成");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshProgress(holder, downloadInfo);
                }
            });
            // Runs on the thread that delivered onFinish rather than through the handler, so it
            // can run before the posted redraw.
            if (listener != null) {
                listener.onItemDownloadFinished();
            }
        }

        @Override
        public void onError(CwDownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Failures are only logged; the row is not redrawn.
            Logger.t(TAG).e(downloadInfo.getUrl() + " 下载失败");
        }
    }
}
