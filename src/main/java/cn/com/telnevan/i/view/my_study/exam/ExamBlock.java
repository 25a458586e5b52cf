/*
 * Binds one exam category section to its views. The constructor sets up a vertical RecyclerView
 * with a divider and an ExamAdapter, and tags the root layout with this block. Code that holds
 * only the layout can then get the block back and call init with an ExamModule to replace the
 * title and the paper list.
 */
package cn.com.telnevan.i.view.my_study.exam;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.my_study.ExamAdapter;
import cn.com.telnevan.i.bean.my_study.exam.ExamModule;
import cn.com.telnevan.i.view.RecycleViewDivider;

public class ExamBlock{

	private LinearLayoutManager layoutManager;
	private TextView categoryName;

	private ExamAdapter mAdapter;

	public ExamBlock(LinearLayout view) {
        categoryName= (TextView) view.findViewById(R.id.text_view_category_name);
        mAdapter =new ExamAdapter(view.getContext());
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_category);

        // Row caching and prefetching are disabled, so rows are bound only as they appear.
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

	public void init(ExamModule module) {
        categoryName.setText(module.TypeName);
		// Rows are cleared before new data. A null lstCoursePaper clears the adapter rather than
		// keeping the last module's papers.
		layoutManager.removeAllViews();
        if(module.lstCoursePaper != null){
            mAdapter.setData(module.lstCoursePaper);
        }else {
            mAdapter.clear();
        }
	}

}
