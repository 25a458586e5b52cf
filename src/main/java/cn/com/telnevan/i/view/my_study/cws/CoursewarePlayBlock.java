/*
 * Binds one courseware category section to its views. The constructor wires a vertical
 * RecyclerView with a divider to a CoursewarePlayAdapter built from the class parameters, and tags
 * the root layout with this block. A caller that holds only the view can then fetch the block via
 * getTag and call init with a CoursewareModule to refresh the title and the list.
 */
package cn.com.telnevan.i.view.my_study.cws;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.CoursewarePlayAdapter;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;
import cn.com.telnevan.i.view.RecycleViewDivider;

public class CoursewarePlayBlock {

    private LinearLayoutManager layoutManager;
    private TextView txtCategoryName;

    private CoursewarePlayAdapter mAdapter;

	public CoursewarePlayBlock(LinearLayout view, String classId, int authSourceType, long expireTimestamp, String className) {
        txtCategoryName= (TextView) view.findViewById(R.id.text_view_category_name);
        mAdapter =new CoursewarePlayAdapter(view.getContext(), classId, authSourceType, expireTimestamp, className);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_category);

        // Row caching here and prefetching below are both switched off, so rows are bound only
        // when they come on screen.
        mRecyclerView.setItemViewCacheSize(0);
        layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setItemPrefetchEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(view.getContext(), LinearLayoutManager.HORIZONTAL));//分割线
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        //根布局放一个自己的标记，供外部类设置数据时自己赋值自己
        view.setTag(this);
	}

	public void init(CoursewareModule cm) {
        txtCategoryName.setText(cm.typeName);
        // Existing row views are removed before new data goes in. A null learnInfo empties the
        // adapter, so the previous module's rows are never left showing.
        layoutManager.removeAllViews();
        if(cm.learnInfo!= null){
            mAdapter.setData(cm.learnInfo);
        }else {
            mAdapter.clear();
        }
	}

}
