/*
 * Wraps an inner adapter and lays out positions as headers first, then the inner items, then
 * footers. Each position is mapped by subtracting the header count. The view types 1000000 and
 * 2000000 let onCreateViewHolder return the stored header or footer View in a plain
 * BaseViewHolder. When the inner adapter is a MultiItemTypeAdapter, this class becomes its
 * callback, so its data changes come back here and are sent on with positions shifted by the
 * header count.
 */
package cn.com.telnevan.i.adapter.recycle;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给列表适配器加头部/尾部 View（尾部一般是加载更多 LoadMoreView）
 */
public class HeaderAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MultiItemTypeAdapter.BaseMultiItemTypeCallback {

    /**
     * Large base values keep the header and footer types apart from the inner adapter's types;
     * CommonAdapter, for example, uses 0.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();
    protected RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Without this, inner notifications would give positions that ignore the header rows, and
        // the wrong outer rows would update.
        if (innerAdapter instanceof MultiItemTypeAdapter) {
            ((MultiItemTypeAdapter) innerAdapter).setCallback(this);
        }
    }

    @Override
    public void dataNotifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeDataChanged(int positionStart, int itemCount) {
        // Example: with one header, a change at inner positions 3 to 4 is sent on as outer
        // positions 4 to 5.
        notifyItemRangeChanged(getHeaderViewCount() + positionStart, itemCount);
    }

    @Override
    public void removeItemNotify(int position) {
        notifyItemRemoved(getHeaderViewCount() + position);
    }

    @Override
    public void removeItemsNotify(int position, int itemCount) {
        notifyItemRangeRemoved(getHeaderViewCount() + position, itemCount);
    }

    @Override
    public void addItemNotify(int position) {
        notifyItemInserted(getHeaderViewCount() + position);
    }

    @Override
    public void addItemsNotify(int position, int itemCount) {
        notifyItemRangeInserted(getHeaderViewCount() + position, itemCount);
    }

    @Override
    public void onDestroyNotify() {
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // keyAt can take the position directly because the headers fill the first outer
            // positions.
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            // Example: with 1 header and 10 inner items, the footer sits at outer position 11,
            // which maps to footer index 11 - 1 - 10 = 0.
            return mFooterViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are checked first, so the inner adapter must not use these two
        // values for its own types.
        if (mHeaderViews.get(viewType) != null) {
            return new BaseViewHolder(mHeaderViews.get(viewType));
        } else if (mFooterViews.get(viewType) != null) {
            return new BaseViewHolder(mFooterViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views carry no item data, so they are shown as given.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        // The inner adapter gets its own position; for example, outer position 3 with one header
        // binds inner item 2.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + getInnerItemCount() + getFooterViewCount();
    }

    // 头部和尾部在GridLayoutManager中占满整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                    return layoutManager.getSpanCount();
                }
                // Inner items keep the span size the grid already had, or one column if it had no
                // lookup.
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // The layout position tells header and footer holders apart from inner ones; only header
        // and footer holders get full span in a staggered grid.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeaderViewCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    public void setHeaderView(View header) {
        // Clearing first replaces any earlier header, so there is at most one. A full refresh
        // follows because every position after it may shift.
        mHeaderViews.clear();
        mHeaderViews.put(BASE_ITEM_TYPE_HEADER, header);
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        mFooterViews.clear();
        mFooterViews.put(BASE_ITEM_TYPE_FOOTER, footer);
        notifyDataSetChanged();
    }

    public View getHeaderView(int pos) {
        return pos < mHeaderViews.size() ? mHeaderViews.valueAt(pos) : null;
    }
}
