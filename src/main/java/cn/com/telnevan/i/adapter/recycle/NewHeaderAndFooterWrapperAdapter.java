/*
 * Wraps another RecyclerView adapter and shows fixed header rows before its items and footer rows
 * after them, so positions run headers, then inner items, then footers. Headers and footers are
 * kept in two sparse arrays keyed by their own view types, and those keys are what getItemViewType
 * returns and onCreateViewHolder looks up. Every other position is moved back by the header count
 * before it is passed to the inner adapter. The inner adapter reports its own data changes through
 * the callback methods here, which move those positions forward by the same header count.
 */
package cn.com.telnevan.i.adapter.recycle;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class NewHeaderAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MultiItemTypeAdapter.BaseMultiItemTypeCallback {

    /**
     * View-type keys start here: the n-th header added gets 1000000 + n and the n-th footer
     * 2000000 + n, so inner view types must not equal any of these keys, or onCreateViewHolder
     * would build a header or footer for them.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    public SparseArrayCompat<RecycleWrapperView> mHeaderViews = new SparseArrayCompat<>();
    private   SparseArrayCompat<RecycleWrapperView> mFooterViews = new SparseArrayCompat<>();
    protected RecyclerView.Adapter mInnerAdapter;


    /**
     * A multi-type inner adapter gets this wrapper as its callback, so its change notices come
     * back through the methods below with positions already shifted.
     */
    public NewHeaderAndFooterWrapperAdapter(CommonAdapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        if (innerAdapter != null && innerAdapter instanceof MultiItemTypeAdapter) {
            innerAdapter.setCallback(this);
        }
    }

    @Override
    public void dataNotifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemRangeDataChanged(int positionStart, int itemCount) {
        // Inner positions come after the headers: with 2 headers, a change at inner item 3 is
        // reported at adapter position 5.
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
        // Example with 2 headers, 5 inner items and 1 footer: position 0 gives header key 1000000,
        // position 3 gives the inner type of item 1, and position 7 gives footer index 7 - 2 - 5 =
        // 0, key 2000000.
        if (isHeaderViewPos(position))
        {
            return mHeaderViews.keyAt(position);
        } else if (isFooterViewPos(position)) {
            return mFooterViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and footer keys are checked before the inner adapter, which is why their keys
        // have to stay apart from the inner view types.
        if (mHeaderViews.get(viewType) != null) {
            return BaseViewHolder.createViewHolder(parent, mHeaderViews.get(viewType).getLayoutId());
        } else if (mFooterViews.get(viewType) != null) {
            return BaseViewHolder.createViewHolder(parent, mFooterViews.get(viewType).getLayoutId());
        } else if (mInnerAdapter != null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            RecycleWrapperView recycleWrapperView = getHeaderView(position);
            // Header and footer holders are made by BaseViewHolder.createViewHolder, so the cast
            // matches; the view fills its own holder with its getT() value.
            recycleWrapperView.convert((BaseViewHolder) holder, recycleWrapperView.getT());
            return;
        }
        if (isFooterViewPos(position)) {
            RecycleWrapperView recycleWrapperView = getFooterView(position);
            recycleWrapperView.convert((BaseViewHolder) holder, recycleWrapperView.getT());
            return;
        }
        if (mInnerAdapter != null) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderViewCount() + getFooterViewCount();
    }

    // 头部和尾部在GridLayoutManager中占满整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // WrapperUtils gets a span-size rule: headers and footers take a full row of a grid, and
        // other rows keep the grid's previous lookup, or one span if there was none.
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (mHeaderViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (mFooterViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null)
                    return oldLookup.getSpanSize(position);
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // StaggeredGridLayoutManager has no span lookup, so headers and footers are made full
        // width here, after the holder is attached and its layout params exist.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }


    @Override
    public int getHeaderViewCount() {
        return mHeaderViews == null ? 0 : mHeaderViews.size();
    }

    public int getFooterViewCount() {
        return mFooterViews == null ? 0 : mFooterViews.size();
    }

    public int getInnerItemCount() {
        return this.mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public boolean isHeaderViewPos(int position) {
        // Positions below the header count are headers, with no lower bound check.
        return getHeaderViewCount() > position;
    }

    public boolean isFooterViewPos(int position) {
        // Anything at or past the end of the inner items counts as a footer, including positions
        // past getItemCount.
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    public void addHeaderView(RecycleWrapperView header) {
        // The key is the current size plus the base, so keys run on without gaps as views are
        // added, and start again from the base after a clear.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, header);
    }

    public void addFooterView(RecycleWrapperView footer) {
        mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, footer);
    }

    public void clearHeaderView() {
        this.mHeaderViews.clear();
    }

    public void clearFooterView() {
        this.mFooterViews.clear();
    }

    public void setHeaderView(RecycleWrapperView header) {
        clearHeaderView();
        addHeaderView(header);
    }

    public void setFooterView(RecycleWrapperView footer) {
        clearFooterView();
        addFooterView(footer);
    }

    public RecycleWrapperView getHeaderView(int pos) {
        try {
            // A position outside the headers, or a lookup that throws, gives null instead of
            // failing.
            if (pos < mHeaderViews.size())
                return mHeaderViews.get(mHeaderViews.keyAt(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RecycleWrapperView getFooterView(int pos) {
        try {
            if (pos < getItemCount())
                return mFooterViews.get(mFooterViews.keyAt(pos - getInnerItemCount() - getHeaderViewCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
