/*
 * Base ListView adapter that keeps a context, one row layout id and a data list. getView either
 * inflates a new row into a ViewHolderHelper or reuses the helper stored in the recycled view's
 * tag, then passes it to the subclass's onUpdateView. The reuse branch casts convertView's tag to
 * ViewHolderHelper, so every recycled row must carry one as its tag.
 */
package cn.com.telnevan.i.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.telnevan.i.adapter.listview.IAdapter;
import cn.com.telnevan.i.adapter.listview.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类，子类实现 onUpdateView
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter implements IAdapter<T> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData;

    public BaseListViewAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty list, so getCount returns 0 instead of failing.
        mData = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public int getLayoutResId(T item, int position) {
        // Every row uses the constructor's single layout unless a subclass overrides this per
        // item.
        return mLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolderHelper helper = convertView == null
                ? new ViewHolderHelper(LayoutInflater.from(mContext).inflate(getLayoutResId(item, position), parent, false))
                : (ViewHolderHelper) convertView.getTag();
        onUpdateView(helper, item, position);
        return helper.getConvertView();
    }
}
