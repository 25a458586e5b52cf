/*
 * Whole-item click callback for RecyclerView rows, passing the position, item view and holder.
 */
package cn.com.telnevan.i.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {

    /**
     * Item 整个布局的点击监听
     */
    void onItemClick(int position, View itemView, RecyclerView.ViewHolder vh);
}
