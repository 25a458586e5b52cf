/*
 * View logic for one holder: the adapter calls getLayoutResId, onBindViews and onSetViews once at
 * creation, then onUpdateViews on every bind.
 */
package cn.com.telnevan.i.view.expandable_recyclerview.viewholder;

import android.view.View;

/**
 * 列表项视图：布局、绑定控件、初始化、按数据刷新
 */
public abstract class AbstractAdapterItem<T> {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);
}
