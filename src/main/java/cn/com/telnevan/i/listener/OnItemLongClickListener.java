/*
 * Long-press counterpart of the item click callback, with the same position, view and holder
 * arguments.
 */
package cn.com.telnevan.i.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {

    /**
     * 长按点击Item布局触发点击事件
     */
    void onItemLongClick(int position, View itemView, RecyclerView.ViewHolder vh);
}
