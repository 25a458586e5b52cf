/*
 * Shows a list of courses the user can select, with an optional header checkbox that selects or
 * clears them all. It has two modes: a multi-select constructor, which can lock all input when bx
 * is true, and a single-select constructor with a hidden header. Taps on rows, on item checkboxes
 * and on the header all flow into the adapter's checked flags. The header is then re-synced from
 * the adapter, and OnMyCheckChange is fired once per change. The host is expected to call init()
 * with data and then read the result through getCheckData().
 */
package cn.com.telnevan.i.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.ClassCheckAdapter;
import cn.com.telnevan.i.bean.products.CourseInfo;
import cn.com.telnevan.i.listener.OnItemClickListener;
import cn.com.telnevan.i.utils.DensityUtils;

import com.rey.material.widget.CheckBox;
import com.rey.material.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程选择
 * <p>
 * 控件的回调会多次（一次是列表的选择，一次是顶部 全选类型的选择）
 */
public class ClassCheckView implements OnItemClickListener, ClassCheckAdapter.ClassCheckCallback {
    private RecyclerView recyclerView;
    private ClassCheckAdapter adapter;

    private RelativeLayout relativeLayout;
    private CheckBox checkBox;
    private TextView tv_title;//标题

    boolean bx = false;//true-选择固定，不可操作   false-可选择
    boolean singleCheck = false;//是否只需要选择一个 true-选择一个  false-全选 部分选
    private OnMyCheckChange mOnCheckChange;

    /**
     * bx is assigned before initView() because initView() hands it to the ClassCheckAdapter
     * constructor.
     */
    public ClassCheckView(LinearLayout view, String title, OnMyCheckChange onCheckChange, boolean bx) {
        this.mOnCheckChange = onCheckChange;

        this.bx = bx;
        singleCheck = false;

        initView(view);
        tv_title.setText(title);

        // In locked mode the header box is hidden and inert, and the header row listener below
        // also checks bx, so nothing in the header can change the selection.
        if (bx) {
            checkBox.setClickable(false);
            checkBox.setEnabled(false);
            checkBox.setVisibility(View.INVISIBLE);
        } else {
            //顶部全选按钮-checkbox的勾选动作监听
            checkBox.setClickable(true);
            checkBox.setEnabled(true);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //勾选了顶部的全选-则将下面所有课程都勾选上
                    adapter.setAllCheck(checkBox.isChecked());
                    if (mOnCheckChange != null) {
                        mOnCheckChange.onCheckChange();
                    }
                }
            });
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bx)
                    checkedAll();
            }
        });
    }

    /**
     * 单独选择一个课程
     */
    public ClassCheckView(LinearLayout view, OnMyCheckChange onCheckChange) {
        this.mOnCheckChange = onCheckChange;

        singleCheck = true;

        initView(view);
        tv_title.setText("请选择");
        checkBox.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化View
     */
    public void initView(LinearLayout view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_class);
        adapter = new ClassCheckAdapter(view.getContext(), this, bx);
        adapter.setOnItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_all);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_all);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    /**
     * 勾选全选
     */
    public void checkedAll() {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            adapter.setAllCheck(false);
        } else {
            checkBox.setChecked(true);
            adapter.setAllCheck(true);
        }
        if (mOnCheckChange != null) {
            mOnCheckChange.onCheckChange();
        }
    }

    public boolean hasCheckedAll() {
        return checkBox.isChecked();
    }

    /**
     * 初始化 数据
     *
     * @param list
     */
    public void init(ArrayList<CourseInfo> list) {
        adapter.setData(list);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80) * list.size()));//重设高度

        // The header starts out checked only when the adapter reports that every loaded course is
        // already checked.
        if (!singleCheck) {
            if (adapter.isAllCheck()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

    }

    @Override
    public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
        if (!bx) {
            if (singleCheck)
                adapter.setAllCheck(false);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
            onChecked(position, cb);
        }

    }

    @Override
    public void onChecked(int position, CheckBox cb) {
        if (singleCheck)
            adapter.setAllCheck(false);

        CourseInfo course = (CourseInfo) adapter.getItemData(position);
        if (((CourseInfo) adapter.getItemData(position)).checked) {
            course.checked = false;
            cb.setChecked(false);
        } else {
            course.checked = true;
            cb.setChecked(true);
        }
        List<CourseInfo> datas = adapter.getDatas();
        // Writes the toggled object back into the adapter's list at the same position.
        datas.set(position, course);

        // For example, checking the last unchecked course out of three turns the header on, and
        // unchecking any course turns it off.
        if (!singleCheck) {
            if (adapter.isAllCheck()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        if (mOnCheckChange != null) {
            mOnCheckChange.onCheckChange();
        }
    }

    /**
     * Takes no arguments, so the receiver must call getCheckData() or hasCheckedAll() to learn the
     * new state.
     */
    public interface OnMyCheckChange {
        void onCheckChange();
    }

    /**
     * 获取到选中的课程
     */
    public List<CourseInfo> getCheckData() {
        return adapter.getCheckData();
    }
}
