/*
 * Shows a live-channel list with two kinds of row: an entry row that opens the live room, and
 * recorded rows that each wrap a LiveChannelData.DataBean.RecordBean and open that recording. Each
 * delegate matches rows by layout id. Before calling the host callback, each delegate checks its
 * click against its own debounce timestamp. The entry row starts its animated icon when bound, and
 * the adapter stops that animation when a holder containing the icon view is detached from the
 * window.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.ItemViewDelegate;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeAdapter;
import cn.com.telnevan.i.adapter.recycle.MultiItemTypeItemView;
import cn.com.telnevan.i.bean.my_study.cws.LiveChannelData;

import java.util.Calendar;

public class LiveTypeAdapter extends MultiItemTypeAdapter<MultiItemTypeItemView> {
    private LiveTypeAdapterCallback mCallback;

    private int liveType = 10000;
    private int recordedType = 10001;

    public LiveTypeAdapter(Context context, LiveTypeAdapterCallback callback) {
        super(context);
        mCallback = callback;
        addItemViewDelegate(liveType, new LiveItemView());
        addItemViewDelegate(recordedType, new RecordedItemView());
    }

    /**
     * lastClickTime belongs to this single delegate instance, so one debounce window is shared by
     * every live row, not kept per row.
     */
    private class LiveItemView implements ItemViewDelegate<MultiItemTypeItemView> {
        private int mLayoutId = R.layout.layout_live_item;
        public static final int MIN_CLICK_DELAY_TIME = 2000;
        private long lastClickTime = 0;

        @Override
        public int getItemViewLayoutId() {
            return mLayoutId;
        }

        @Override
        public boolean isForViewType(MultiItemTypeItemView item, int position) {
            return item.getLayoutId() == mLayoutId;
        }

        @Override
        public void convert(BaseViewHolder holder, MultiItemTypeItemView recycleWrapperView, int position) {
            try {
                holder.setText(R.id.text, "进入直播室");
                holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click counts only if more than 2000 ms have passed since the last
                        // accepted click. With an accepted click at 10000 ms, a click at 12000 is
                        // ignored because the difference of 2000 is not greater. A click at 12001
                        // is accepted and becomes the new reference.
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            mCallback.openLive();
                        }
                    }
                });

                // The icon's drawable is cast to AnimationDrawable, so image_live_icon must hold
                // an animation-list. Otherwise the cast throws and the catch below only prints the
                // exception.
                AnimationDrawable drawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.image_live_icon)).getDrawable();
                drawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Follows the same pattern as the live row with a 1500 ms window. That window is again shared
     * by all recorded rows, because the timestamp lives on the delegate.
     */
    private class RecordedItemView implements ItemViewDelegate<MultiItemTypeItemView> {
        private int mLayoutId = R.layout.layout_record_live_item;
        public static final int MIN_CLICK_DELAY_TIME = 1500;
        private long lastClickTime = 0;

        @Override
        public int getItemViewLayoutId() {
            return mLayoutId;
        }

        @Override
        public boolean isForViewType(MultiItemTypeItemView item, int position) {
            return item.getLayoutId() == mLayoutId;
        }

        @Override
        public void convert(BaseViewHolder holder, MultiItemTypeItemView recycleWrapperView, int position) {
            try {
                LiveChannelData.DataBean.RecordBean recordBean = (LiveChannelData.DataBean.RecordBean) recycleWrapperView.getT();
                holder.setText(R.id.text, recordBean.title);
                holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            // The listener captures the bound RecordBean, so the recording that
                            // opens is the one this row showed when it was bound.
                            mCallback.openRecorded(recordBean);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the animation started in LiveItemView.convert when a row leaves the window. The null
     * check skips holders whose layout has no image_live_icon.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getView(R.id.image_live_icon) != null) {
            AnimationDrawable drawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.image_live_icon)).getDrawable();
            drawable.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * openLive takes no argument because the live row carries no data of its own.
     */
    public interface LiveTypeAdapterCallback {
        //提示消息
        void showToast(String msg);

        void openRecorded(LiveChannelData.DataBean.RecordBean recordBean);

        void openLive();

    }

}
