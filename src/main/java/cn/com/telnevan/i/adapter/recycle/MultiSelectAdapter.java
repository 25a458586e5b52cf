/*
 * Single-layout adapter with a selection mode. While the mode is on, positions can be added to or
 * removed from a selected list, and turning the mode off empties that list. Selections are kept as
 * positions, not items, so they point to whatever sits at those indexes.
 */
package cn.com.telnevan.i.adapter.recycle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持 ActionMode 多选的列表适配器（下载管理）
 */
public abstract class MultiSelectAdapter<T> extends CommonAdapter<T> {

    public interface OnActionModeCallBack {
        void showActionMode();
    }

    protected boolean isSelectedEnable = true;
    private boolean mIsActionModeShow;
    private final List<Integer> mSelectPositions = new ArrayList<>();
    private OnActionModeCallBack mOnActionModeCallBack;

    public MultiSelectAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setIsActionModeShow(boolean show) {
        mIsActionModeShow = show;
        if (!show) {
            mSelectPositions.clear();
        }
        // Every row is rebound so its views can show or hide their selection state.
        notifyDataSetChanged();
    }

    public boolean getIsActionModeShow() {
        return mIsActionModeShow;
    }

    public boolean isSelected(int position) {
        return mSelectPositions.contains(position);
    }

    public void addSelectPosition(int position) {
        // The contains check keeps each position in the list once.
        if (!mSelectPositions.contains(position)) {
            mSelectPositions.add(position);
        }
    }

    public void removeSelectPosition(int position) {
        // Boxing makes remove drop the matching value; a plain int would make List.remove treat it
        // as an index.
        mSelectPositions.remove(Integer.valueOf(position));
    }

    public void selectAllPositions() {
        mSelectPositions.clear();
        for (int i = 0; i < getItemCount(); i++) {
            mSelectPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getMultiSelectPositions() {
        return mSelectPositions;
    }

    public void setOnActionModeCallBack(OnActionModeCallBack callBack) {
        mOnActionModeCallBack = callBack;
    }

    public OnActionModeCallBack getOnActionModeCallBack() {
        return mOnActionModeCallBack;
    }
}
