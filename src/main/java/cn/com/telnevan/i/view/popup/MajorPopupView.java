/*
 * Shows a part-shadow popup that lists CourseParamItemBean titles as single-select tags in a
 * TagFlowLayout, and reports the chosen item through ProvincePopupView's OnSelectListener.
 * onCreate builds the views. The tag adapter's selection callbacks then keep courseParamItemBean
 * and checkIndex in step with the highlighted tag. The confirm button and the collapse arrow both
 * pass the current courseParamItemBean to the listener and then dismiss, so the listener gets
 * whichever tag was selected last.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.new_course.CourseParamItemBean;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class MajorPopupView extends PartShadowPopupView {
    /**
     * Created in initView, so it stays null until the popup's onCreate has run.
     */
    private TagAdapter tagAdapter;
    private ProvincePopupView.OnSelectListener onSelectListener;
    private TagFlowLayout flowLayout;
    List<CourseParamItemBean> list;
    /**
     * Holds the item from the latest onSelected call and is what the listener receives on confirm.
     */
    CourseParamItemBean courseParamItemBean;
    /**
     * Index of the tag to preselect; it starts at the first tag and follows the user's taps.
     */
    private int checkIndex = 0;

    public MajorPopupView(@NonNull Context context, List<CourseParamItemBean> list) {
        super(context);
        this.list = list;
    }

    public void setOnSelectListener(ProvincePopupView.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_major;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    /**
     * Works before or after the popup is built. Before onCreate only checkIndex is stored and
     * initView applies it; afterwards the adapter's selection is updated at once.
     */
    public void setCheckIndex(int index) {
        checkIndex = index;
        if (tagAdapter != null)
            tagAdapter.setSelectedList(checkIndex);
    }

    private void initView() {
        flowLayout = findViewById(R.id.flowLayout);
        findViewById(R.id.btn).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelectProvince(courseParamItemBean);
            }
            dismiss();
        });
        findViewById(R.id.iv_down).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelectProvince(courseParamItemBean);
            }
            dismiss();
        });
        // Limits selection to one tag, so tapping a new tag replaces the previous one instead of
        // adding to it.
        flowLayout.setMaxSelectCount(1);
        tagAdapter = new TagAdapter<CourseParamItemBean>(list) {
            @Override
            public View getView(FlowLayout parent, int position, CourseParamItemBean bean) {
                LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                TextView tv = (TextView) mInflater.inflate(R.layout.item_class_type_tag, flowLayout, false);
                tv.setText(bean.Title);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.white));
                // Writes selectIndex on the list element itself, so the caller's bean carries the
                // chosen position; for example, tapping the third tag sets both selectIndex and
                // checkIndex to 2.
                courseParamItemBean = (CourseParamItemBean) tagAdapter.getItem(position);
                courseParamItemBean.selectIndex = position;
                checkIndex = position;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                // Restores the normal text color that onSelected replaced with white.
                tv.setTextColor(getResources().getColor(R.color.FF515A6E));
            }
        };

        // The preselection is set before setAdapter so the tag at checkIndex shows as selected
        // when the layout is first filled.
        tagAdapter.setSelectedList(checkIndex);
        flowLayout.setAdapter(tagAdapter);
    }
}
