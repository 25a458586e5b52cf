/* Stand-in for hongyangAndroid flowlayout 1.1.x (not served by any registry), written from the app's calls:
 * the adapter's views are the children; a tap toggles a tag's selection (View.setSelected), at most
 * setMaxSelectCount tags (with 1, a tap moves the selection), and the adapter hears onSelected/unSelected. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    public void setMaxSelectCount(int count) {
        // The count is only stored, whereas the library first clears a selection larger than the
        // new count.
        mSelectedMax = count;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // The adapter's view is added as the child itself, whereas the library wraps each one
            // in a TagView, so there getChildAt gives the wrapper.
            addView(tag);
            if (mTagAdapter.mCheckedPosList.contains(i)) {
                setChecked(i, tag, true);
            }
            tag.setOnClickListener(v -> doSelect(tag, position));
        }
    }

    private void doSelect(View tag, int position) {
        if (tag.isSelected()) {
            setChecked(position, tag, false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int pre = mSelectedView.iterator().next();
            setChecked(pre, getChildAt(pre), false);
            setChecked(position, tag, true);
        } else if (mSelectedMax <= 0 || mSelectedView.size() < mSelectedMax) {
            setChecked(position, tag, true);
        }
    }

    private void setChecked(int position, View tag, boolean checked) {
        tag.setSelected(checked);
        if (checked) {
            mSelectedView.add(position);
            mTagAdapter.onSelected(position, tag);
        } else {
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, tag);
        }
    }
}
