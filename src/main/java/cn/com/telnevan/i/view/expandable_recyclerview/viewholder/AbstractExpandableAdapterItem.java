/*
 * Parent row that remembers the item it last showed. doExpandOrUnexpand flips that item through
 * the adapter, then reports the new state.
 */
package cn.com.telnevan.i.view.expandable_recyclerview.viewholder;

import cn.com.telnevan.i.view.expandable_recyclerview.adapter.BaseExpandableAdapter;
import cn.com.telnevan.i.view.expandable_recyclerview.model.ExpandableListItem;

/**
 * 可展开的父级列表项：doExpandOrUnexpand() 展开/收起子项
 */
public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {

    private BaseExpandableAdapter adapter;
    private ExpandableListItem item;

    public void setAdapter(BaseExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    /** 展开状态改变后回调，expanded 为新的状态 */
    public abstract void onExpansionToggled(boolean expanded);

    @Override
    public void onUpdateViews(Object model, int position) {
        // The model must implement ExpandableListItem. Subclasses that override this must call
        // super, or item stays null and toggling does nothing.
        item = (ExpandableListItem) model;
    }

    public void doExpandOrUnexpand() {
        if (item == null || adapter == null) return;
        boolean expand = !item.isExpanded();
        adapter.setExpanded(item, expand);
        onExpansionToggled(expand);
    }
}
