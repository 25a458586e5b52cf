/*
 * RecyclerView that asks its listener for the next page in two cases. The first is a downward
 * scroll that can go no further. The second is an adapter change followed by a layout in which the
 * last adapter item is already on screen, as when a page is too short to scroll. setAdapter moves
 * the data observer to each new adapter, the observer raises a flag, and onLayout uses it up once.
 */
package cn.com.telnevan.i.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.com.telnevan.i.listener.LoadMoreDataListener;

/**
 * 滑到底部时回调 loadMore() 的 RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private LoadMoreDataListener loadMoreListener;
    private RecycleViewDivider divider;
    private int hideSize = 1;
    /** 数据变了（一页到达），下次布局后检查最后一行是否已可见 */
    private boolean pageLanded;
    /**
     * Only full changes and insertions raise the flag; removals, moves and item updates do not.
     */
    private final AdapterDataObserver pageObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            pageLanded = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            pageLanded = true;
        }
    };

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 竖直线性布局
     *
     * @param showDivider 是否显示分割线
     */
    public void setLinearLayoutManager(boolean showDivider) {
        setLayoutManager(new LinearLayoutManager(getContext()));
        if (showDivider) addItemDecoration();
    }

    /** 添加默认分割线 */
    public void addItemDecoration() {
        if (divider == null) {
            divider = new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL);
            // The current hideSize is copied in here, and setHideSize keeps it in step afterwards.
            divider.hideSize = hideSize;
            addItemDecoration(divider);
        }
    }

    /** 末尾不画分割线的 item 数，默认 1（footer） */
    public void setHideSize(int hideSize) {
        this.hideSize = hideSize;
        if (divider != null) divider.hideSize = hideSize;
    }

    public void setLoadMoreListener(LoadMoreDataListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the old adapter first means a replaced adapter can no longer raise
        // the flag.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(pageObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(pageObserver);
    }

    /** 一页到达后最后一行（footer）已经露出时，像滑到底部一样请求下一页 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pageLanded) {
            // Cleared before the check, so each data change triggers at most one request from
            // layout rather than one per layout pass.
            pageLanded = false;
            View last = getChildAt(getChildCount() - 1);
            // Compares the last laid-out child's adapter position with the final item; e.g. with
            // 21 items, a last child at position 20 means the footer is visible.
            if (loadMoreListener != null && last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1) {
                loadMoreListener.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once the
        // content can move no further down.
        if (loadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
            loadMoreListener.loadMore();
        }
    }
}
