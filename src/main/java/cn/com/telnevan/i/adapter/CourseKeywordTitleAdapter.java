/*
 * Lists keyword title products, one text view per item, showing the item's name.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.CourseKeywordTitle;

public class CourseKeywordTitleAdapter extends CommonAdapter<CourseKeywordTitle.ProductItem> {
	public CourseKeywordTitleAdapter(Context context) {
		super(context, R.layout.layout_textview);
	}

	@Override
	protected void convert(BaseViewHolder holder, CourseKeywordTitle.ProductItem item, int position) {
		// Only the name is shown; other fields of the item are not displayed.
		holder.setText(R.id.txt, item.name);
	}
}
