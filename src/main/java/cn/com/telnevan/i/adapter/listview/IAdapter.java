/*
 * Lets list items choose a layout per item and position, then fill that layout through a
 * ViewHolderHelper.
 */
package cn.com.telnevan.i.adapter.listview;

public interface IAdapter<T> {
    int getLayoutResId(T item, int position);

    void onUpdateView(ViewHolderHelper helper, T item, int position);
}
