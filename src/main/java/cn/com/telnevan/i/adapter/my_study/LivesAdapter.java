/*
 * Binds each LiveInfo to a live-session card showing the title, teacher, start and end times, a
 * rotating image and two buttons. The live button's text, background and enabled state come from
 * the item. The playback button appears only when cws_param is set. Both buttons pass the item to
 * the host callback.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_study.LiveInfo;
import cn.com.telnevan.i.utils.StringUtils;

public class LivesAdapter extends CommonAdapter<LiveInfo> {
    private LivesAdapterCallback mCallback;
    private long mCurrentTime;

    public LivesAdapter(Context context,LivesAdapterCallback callback) {
        super(context, R.layout.layout_item_live);
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, final LiveInfo item, int position) {
        String imgUri = "res://" + BaseApplication.getInstance().getPackageName() + "/";
        if (position % 3 == 0) {
            imgUri += "2131624153";
        } else if (position % 3 == 1) {
            imgUri += "2131624154";
        } else if (position % 3 == 2) {
            imgUri += "2131624155";
        }
        // A zero timestamp is treated as missing and only the label is shown; any other value is
        // formatted by StringUtils.timeString.
        if (item.startDate == 0) {
            holder.setText(R.id.text_start_time, "开始时间 :");
        } else {
            holder.setText(R.id.text_start_time, "开始时间 : " + StringUtils.timeString(item.startDate));
        }
        if (item.endDate == 0) {
            holder.setText(R.id.text_end_time, "结束时间 :");
        } else {
            holder.setText(R.id.text_end_time, "结束时间 : " + StringUtils.timeString(item.endDate));
        }
        // Both click handlers check the callback for null, so the adapter also works without a
        // host listener.
        holder.setText(R.id.text_title, item.name).setText(R.id.text_teacher, "直播老师 : " + item.teacherName)
                .setImage(R.id.img, imgUri)
                .setOnClickListener(R.id.button_live, v -> {
                    if (mCallback != null) {
                        mCallback.onLive(item);
                    }
                })
                .setOnClickListener(R.id.button_playback, v -> {
                    if (mCallback != null) {
                        mCallback.onPlayback(item);
                    }
                });

        // Visibility is set in both branches, so a recycled holder never keeps the previous item's
        // playback button state.
        if (item.cws_param == null) {
            holder.setVisible(R.id.button_playback, View.GONE);
        } else {
            holder.setVisible(R.id.button_playback, View.VISIBLE);
        }
        Button button_live = (Button) holder.getView(R.id.button_live);
        button_live.setText(item.buttonTitle);
        // When isLiving is false the button turns grey and is disabled, so it ignores taps while
        // still showing buttonTitle.
        if (item.isLiving) {
            button_live.setBackgroundResource(R.drawable.background_blue);
            button_live.setEnabled(true);
        } else {
            button_live.setBackgroundResource(R.drawable.background_grey_round_rectangle);
            button_live.setEnabled(false);
        }
    }

    public interface LivesAdapterCallback {
        void onLive(LiveInfo liveInfo);

        void onPlayback(LiveInfo liveInfo);
    }

    public void setCurrentTime(long currentTime) {
        this.mCurrentTime = currentTime;
    }
}
