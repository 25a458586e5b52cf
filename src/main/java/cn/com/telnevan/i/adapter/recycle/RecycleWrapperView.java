/*
 * Base for a header or footer row: it names the layout and fills the holder from a value of type
 * T.
 */
package cn.com.telnevan.i.adapter.recycle;

public abstract  class RecycleWrapperView<T> extends MultiItemTypeItemView {

    public RecycleWrapperView(int layoutId) {
        super(layoutId);
    }
    protected abstract void convert(final BaseViewHolder holder, T t);

}
