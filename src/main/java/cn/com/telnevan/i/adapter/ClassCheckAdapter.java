/*
 * Shows course rows with a checkbox and keeps each row's selection in CourseInfo.checked. convert
 * fills in title, price, code and credit, hiding the credit when it is zero and the code when it
 * is empty, and sends checkbox clicks, with their position, to ClassCheckCallback. When bx is
 * true, each bound item is forced checked and its checkbox and price are hidden. The select-all,
 * all-checked and checked-items methods read or write those flags over getDatas().
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.products.CourseInfo;

import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class ClassCheckAdapter extends CommonAdapter<CourseInfo> {
	private ClassCheckCallback mCallback;
	boolean bx = false;

	public interface ClassCheckCallback {
		void onChecked(int position, CheckBox cb);
	}

	public ClassCheckAdapter(Context context, ClassCheckCallback callback,
			boolean bx) {
		super(context, R.layout.item_class_check);
		mCallback = callback;
		this.bx = bx;
	}

	@Override
	protected void convert(BaseViewHolder holder, CourseInfo item,
			final int position) {
		holder.setText(R.id.tv_title, item.name)
		.setText(R.id.tv_price, item.getPrice())
		.setText(R.id.tv_code, item.code)
		.setText(R.id.tv_f, item.credit + "");
		// A credit of 0 hides both the value and its label.
		if (item.credit == 0) {
			holder.setVisible(R.id.tv_f, View.GONE);
			holder.setVisible(R.id.tv_f_t, View.GONE);
		} else {
			holder.setVisible(R.id.tv_f, View.VISIBLE);
			holder.setVisible(R.id.tv_f_t, View.VISIBLE);
		}

		if (TextUtils.isEmpty(item.code)) {
			holder.setVisible(R.id.tv_code_t, View.GONE);
			holder.setVisible(R.id.tv_code, View.GONE);
		} else {
			holder.setVisible(R.id.tv_code_t, View.VISIBLE);
			holder.setVisible(R.id.tv_code, View.VISIBLE);
		}
		
		CheckBox  cb = (CheckBox) holder.getView(R.id.checkbox);
		cb.setClickable(true);
		cb.setEnabled(true);
		// The position is stored in the tag so the click listener can report which row was tapped.
		cb.setTag(position);
		((CheckBox) holder.getView(R.id.checkbox)).setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onChecked((Integer) v.getTag(), (CheckBox) v);
			}
		}));
		
		// With bx set, binding also marks the item itself checked, so getCheckData includes it
		// once it has been shown.
		if (bx) {
			cb.setChecked(true);
			item.checked = true;
			cb.setEnabled(false);
			cb.setOnClickListener(null);
			cb.setVisibility(View.INVISIBLE);
			holder.setVisible(R.id.tv_price, View.GONE);
		} else {
			cb.setEnabled(true);
		}
		// The checkbox always follows item.checked, so a recycled view shows its own row's state.
		if (item.checked) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
	}

	/**
	 * Sets every flag, then passes a new list holding the same items to setData.
	 */
	public void setAllCheck(boolean isCheck) {
		List<CourseInfo> list = getDatas();
		ArrayList<CourseInfo> newlist = new ArrayList<CourseInfo>();
		for (CourseInfo c : list) {
			c.checked = isCheck;
			newlist.add(c);
		}
		setData(newlist);
	}

	/**
	 * Returns true for an empty list; otherwise stops at the first unchecked item.
	 */
	public boolean isAllCheck() {
		List<CourseInfo> list = getDatas();
		boolean allCheck = true;
		for (CourseInfo c : list) {
			if (!c.checked) {
				allCheck = false;
				break;
			}
		}
		return allCheck;
	}

	public List<CourseInfo> getCheckData() {
		List<CourseInfo> list = getDatas();
		List<CourseInfo> result = new ArrayList<CourseInfo>();
		for (CourseInfo c : list) {
			if (c.checked) {
				result.add(c);
			}
		}
		return result;
	}
}
