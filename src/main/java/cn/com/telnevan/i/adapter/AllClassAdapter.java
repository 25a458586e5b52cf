/*
 * Builds a sectioned three-column grid of class categories for a RecyclerView laid out by
 * SuperSLIM's GridSLM. At construction it reads a raw JSON resource, parses it with fastjson into
 * ClassTypeData groups, and flattens them into mItems: one header per group followed by that
 * group's children, each entry tagged with the adapter position of its section header. Binding
 * applies GridSLM params built from that position. Content views carry an ItemData tag that
 * onClick passes to the registered listener.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.allclass.ClassTypeData;
import cn.com.telnevan.i.bean.allclass.ClassTypeData.ClassType;
import cn.com.telnevan.i.bean.allclass.ClassTypeData.ItemData;
import cn.com.telnevan.i.holder.ClassAllViewHolder;
import cn.com.telnevan.i.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.tonicartos.superslim.GridSLM;

import java.util.ArrayList;
import java.util.List;

public class AllClassAdapter extends RecyclerView.Adapter<ClassAllViewHolder> implements OnClickListener {
	/**
	 * Headers and children interleaved in display order; index equals adapter position.
	 */
	private final ArrayList<ClassType> mItems = new ArrayList<ClassType>();

	private static final int VIEW_TYPE_CONTENT = 0;
	private static final int VIEW_TYPE_HEADER = 1;
	private static final int LINEAR = 0;
	private final Context mContext;
	private int mHeaderDisplay;
	private boolean mMarginsFixed;

	public AllClassAdapter(Context context, int headerMode) {
		mContext = context;
		mHeaderDisplay = headerMode;
		initData();
	}

	private void initData() {
		int res = R.raw.classes_edu;
		String json = FileUtils.readRawFile(mContext.getResources(), res);
		List<ClassTypeData> list = JSON.parseArray(json, ClassTypeData.class);
		int i = 0;
		// sectionManager alternates 0, 1, 0 per group, while i counts children and headerCount
		// counts headers, so i + headerCount is each header's position; groups of 3 and 2 children
		// put headers at 0 and 4, with children at 1–3 and 5–6.
		int sectionManager = -1;
		int headerCount = 0;
		// A failed or empty parse leaves the adapter with no items.
		if (null != list) {
			for (ClassTypeData data : list) {
				sectionManager = (sectionManager + 1) % 2;
				int sectionFirstPosition = i + headerCount;
				mItems.add(new ClassType(data.title, "", true, sectionManager, sectionFirstPosition));
				headerCount++;
				for (ClassType type : data.list) {
					ClassType tmp = new ClassType(type.text, type.img, false, sectionManager, sectionFirstPosition, type.code);
					mItems.add(tmp);
					i++;
				}
			}
		}
	}

	public boolean isItemHeader(int position) {
		return mItems.get(position).isHeader;
	}

	public String itemToString(int position) {
		return mItems.get(position).text;
	}

	@Override
	public ClassAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view;
		if (viewType == VIEW_TYPE_HEADER) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allclass_header_item, parent, false);
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.allclass_type_item, parent, false);
			// Only content views get the click listener, so headers never reach onClick.
			view.setOnClickListener(this);
		}
		return new ClassAllViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ClassAllViewHolder holder, int position) {
		final ClassType item = mItems.get(position);
		final View itemView = holder.itemView;

		// The tag is rebuilt on every bind so that a recycled view reports the item it now shows.
		if (!item.isHeader) {
			ItemData data = new ItemData();
			data.code = item.code;
			data.name = item.text;
			itemView.setTag(data);
		}
		holder.bindItem(item.text, item.img);

		// Every row, headers included, gets GridSLM with three columns and its section's first
		// position, which SuperSLIM uses to group rows under their header.
		final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());
		lp.setSlm(GridSLM.ID);
		lp.setNumColumns(3);
		lp.setFirstPosition(item.sectionFirstPosition);
		itemView.setLayoutParams(lp);
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public void setHeaderDisplay(int headerDisplay) {
		// Stores the mode and rebinds every header row.
		mHeaderDisplay = headerDisplay;
		notifyHeaderChanges();
	}

	public void setMarginsFixed(boolean marginsFixed) {
		mMarginsFixed = marginsFixed;
		notifyHeaderChanges();
	}

	private void notifyHeaderChanges() {
		// Scans all items and notifies only those that are headers.
		for (int i = 0; i < mItems.size(); i++) {
			ClassType item = mItems.get(i);
			if (item.isHeader) {
				notifyItemChanged(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (null != mOnItemClickListener) {
			// The tag is the ItemData set in onBindViewHolder.
			mOnItemClickListener.onItemClick(v, (ItemData) v.getTag());
		}
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, ItemData data);

	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
