/*
 * Holds a layout id fixed at construction and one data value that setData replaces and getT reads.
 */
package cn.com.telnevan.i.adapter.recycle;

/**
 * 多类型条目：布局id + 数据
 */
public class MultiItemTypeItemView<T> {
    private final int mLayoutId;
    private T t;

    public MultiItemTypeItemView(int layoutId) {
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public T getT() {
        return t;
    }

    public void setData(T t) {
        this.t = t;
    }
}
