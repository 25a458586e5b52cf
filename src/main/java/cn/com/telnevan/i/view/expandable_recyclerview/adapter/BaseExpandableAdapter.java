/*
 * Adapter that flattens parent items into dataList, placing the children of each expanded
 * ExpandableListItem right after their parent. Subclasses map each datum to a type object and each
 * type object to an AbstractAdapterItem. The adapter turns type objects into int view types by
 * their index in types. Expanding or collapsing splices children into or out of dataList and sends
 * range notifications. Expandable items receive this adapter when their holder is created, so they
 * can call setExpanded.
 */
package cn.com.telnevan.i.view.expandable_recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.com.telnevan.i.view.expandable_recyclerview.model.ExpandableListItem;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractAdapterItem;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractExpandableAdapterItem;

/**
 * 可展开列表的适配器：数据为父级列表，展开的父级后面跟着它的子项
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemHolder> {

    private final List<Object> dataList = new ArrayList<>();
    /**
     * Holds type objects in the order first seen, compared with equals; an object's index is its
     * RecyclerView view type.
     */
    private final List<Object> types = new ArrayList<>();

    public BaseExpandableAdapter(List<?> data) {
        updateData(data);
    }

    /** 按类型创建列表项视图 */
    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    /** 数据对应的类型 */
    public abstract Object getItemViewType(Object t);

    /** 当前显示的数据（父级与展开的子项） */
    public List<Object> getDataList() {
        return dataList;
    }

    public void updateData(List<?> data) {
        dataList.clear();
        if (data != null) {
            for (Object o : data) {
                dataList.add(o);
                if (o instanceof ExpandableListItem && ((ExpandableListItem) o).isExpanded()
                        && ((ExpandableListItem) o).getChildItemList() != null) {
                    // Flattens only one level: children are not checked for being expanded
                    // themselves.
                    dataList.addAll(((ExpandableListItem) o).getChildItemList());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
    }

    /** 展开或收起父级 */
    public void setExpanded(ExpandableListItem parent, boolean expand) {
        int position = dataList.indexOf(parent);
        List<?> children = parent.getChildItemList();
        // Unknown parents and requests for the current state return before the expanded flag
        // changes.
        if (position < 0 || parent.isExpanded() == expand) return;
        parent.setExpanded(expand);
        int count = children == null ? 0 : children.size();
        // A parent with no children still has its flag toggled, but no rows change.
        if (count == 0) return;
        if (expand) {
            dataList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, count);
        } else {
            // Removes as many rows as the current child list holds; e.g. a parent at 4 with 3
            // children clears rows 5 to 7.
            dataList.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(dataList.get(position));
        // E.g. if the first datum has type A it gets 0, a later type B gets 1, and A maps to 0
        // again afterwards.
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(types.get(viewType));
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setAdapter(this);
        }
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(root);
        item.onSetViews();
        return new ItemHolder(root, item);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.item.onUpdateViews(dataList.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
