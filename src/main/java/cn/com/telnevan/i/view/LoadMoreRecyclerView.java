package cn.com.telnevan.i.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.com.telnevan.i.listener.LoadMoreDataListener;

/**
 * 滑到底部时回调 loadMore() 的 RecyclerView
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private LoadMoreDataListener loadMoreListener;
    private RecycleViewDivider divider;
    private int hideSize = 1;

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
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
            loadMoreListener.loadMore();
        }
    }
}
