/*
 * Contract for one row type: the layout it inflates, the items it accepts and how it binds them.
 */
package cn.com.telnevan.i.adapter.recycle;

/**
 * MultiItemTypeAdapter 中一种条目类型的布局与绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T t, int position);
}
