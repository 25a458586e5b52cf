/*
 * Shows a plain list of folder names, writing each string into the row's txt_name text view; the
 * row layout is whichever layoutId the caller passes in.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.listview.ViewHolderHelper;
import cn.com.telnevan.i.base.BaseListViewAdapter;

import java.util.List;

/**
 * 目录筛选适配器
 */
public class FolderAdapter extends BaseListViewAdapter<String> {

    public FolderAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onUpdateView(ViewHolderHelper helper, final String item, final int position) {
        TextView childrenTextView = helper.getView(R.id.txt_name);
        childrenTextView.setText(item);
    }
}
