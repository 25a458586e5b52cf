/*
 * RecyclerView adapter that keeps its own item list and gives each row type to an ItemViewDelegate
 * keyed by view type. getItemViewType asks the delegates in ascending key order and takes the
 * first that accepts the item. onCreateViewHolder inflates that delegate's layout and
 * onBindViewHolder calls its convert. Each change method edits the list, then notifies either the
 * wrapper callback, if one is set, or this adapter's RecyclerView, never both. Click positions
 * have any wrapper header count removed.
 */
package cn.com.telnevan.i.adapter.recycle;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型条目适配器：每种类型由一个 ItemViewDelegate 负责。
 * 被头部/尾部包装时，数据变化经 BaseMultiItemTypeCallback 通知包装适配器。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** 包装适配器（头部/尾部）接收数据变化 */
    public interface BaseMultiItemTypeCallback {
        void dataNotifyChanged();

        void notifyItemRangeDataChanged(int positionStart, int itemCount);

        void removeItemNotify(int position);

        void removeItemsNotify(int position, int itemCount);

        void addItemNotify(int position);

        void addItemsNotify(int position, int itemCount);

        void onDestroyNotify();

        int getHeaderViewCount();
    }

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * SparseArrayCompat keeps its keys sorted, which fixes the order in which delegates are asked.
     */
    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();
    /**
     * Set by a wrapper adapter; once set, change notices go through it instead of this adapter.
     */
    private BaseMultiItemTypeCallback mCallback;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public void addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        mDelegates.put(viewType, delegate);
    }

    public void setCallback(BaseMultiItemTypeCallback callback) {
        mCallback = callback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            // The first match wins, so a delegate that accepts everything hides any delegate with
            // a higher key.
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be a registered key; it is the value getItemViewType returned.
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(parent, mDelegates.get(viewType).getItemViewLayoutId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not when the holder is made, so it
                    // reflects moves and removals since binding.
                    mOnItemClickListener.onItemClick(dataPosition(holder), v, holder);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(dataPosition(holder), v, holder);
                    // Returning true consumes the long press; with no listener, false lets the
                    // press go on to normal handling.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    // 去掉包装适配器的头部数量，得到数据位置
    private int dataPosition(RecyclerView.ViewHolder holder) {
        // Example: with one header, the holder at adapter position 4 maps to data item 3.
        return holder.getAdapterPosition() - (mCallback != null ? mCallback.getHeaderViewCount() : 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The type is worked out again here rather than read from the holder, so binding uses the
        // delegate that accepts the item now.
        mDelegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItemData(int position) {
        return mDatas.get(position);
    }

    public void setData(List<T> data) {
        mDatas = new ArrayList<>(); // 调用方 setData 后会清空自己的列表，这里复制一份
        // A null list leaves the adapter empty.
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyChanged();
    }

    public void addAll(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // start is read before adding, so the notice covers only the new rows; for example, 5
        // items plus 3 new ones give positions 5 to 7.
        int start = mDatas.size();
        mDatas.addAll(data);
        if (mCallback != null) {
            mCallback.addItemsNotify(start, data.size());
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void addItem(T item) {
        mDatas.add(item);
        if (mCallback != null) {
            mCallback.addItemNotify(mDatas.size() - 1);
        } else {
            notifyItemInserted(mDatas.size() - 1);
        }
    }

    public void addItems(List<T> data, int position) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // position may equal the current size to append; a larger value throws from the list.
        mDatas.addAll(position, data);
        if (mCallback != null) {
            mCallback.addItemsNotify(position, data.size());
        } else {
            notifyItemRangeInserted(position, data.size());
        }
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        if (mCallback != null) {
            mCallback.removeItemNotify(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    public void removeItems(int position, int itemCount) {
        // Clearing a subList view removes that range from mDatas itself; position + itemCount must
        // not exceed the size.
        mDatas.subList(position, position + itemCount).clear();
        if (mCallback != null) {
            mCallback.removeItemsNotify(position, itemCount);
        } else {
            notifyItemRangeRemoved(position, itemCount);
        }
    }

    public void clear() {
        mDatas.clear();
        notifyChanged();
    }

    /**
     * Tells the wrapper, if there is one; this adapter releases nothing itself.
     */
    public void onDestroy() {
        if (mCallback != null) {
            mCallback.onDestroyNotify();
        }
    }

    private void notifyChanged() {
        if (mCallback != null) {
            mCallback.dataNotifyChanged();
        } else {
            notifyDataSetChanged();
        }
    }
}
