/*
 * Single-layout adapter built on MultiItemTypeAdapter. It registers one delegate under view type 0
 * that accepts every item and passes binding to the abstract convert. The four-argument
 * constructor can override the width and height of the inflated row.
 */
package cn.com.telnevan.i.adapter.recycle;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 单一布局的列表适配器，子类实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private int mWidth;
    private int mHeight;

    public CommonAdapter(Context context, final int layoutId) {
        super(context);
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because this accepts every item, getItemViewType picks type 0 for each position
                // while this is the only delegate.
                return true;
            }

            @Override
            public void convert(BaseViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /** w、h 大于0时作为条目的宽高，否则用布局自身的 */
    public CommonAdapter(Context context, int layoutId, int w, int h) {
        this(context, layoutId);
        mWidth = w;
        mHeight = h;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The layout's own sizes stay unless w or h is positive. For example, w = 200 and h = 0
        // set only the width, to 200 px.
        if (lp != null) {
            if (mWidth > 0) lp.width = mWidth;
            if (mHeight > 0) lp.height = mHeight;
        }
        return holder;
    }

    protected abstract void convert(BaseViewHolder holder, T t, int position);
}
