/*
 * Caches the child views of one list row. The constructor tags the row view with the helper, so a
 * recycled convertView can give it back, and getView looks up each id only once.
 */
package cn.com.telnevan.i.adapter.listview;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目的 ViewHolder：缓存子View
 */
public class ViewHolderHelper {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolderHelper(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null from findViewById is stored too, so an id missing from the row is searched again
        // on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
