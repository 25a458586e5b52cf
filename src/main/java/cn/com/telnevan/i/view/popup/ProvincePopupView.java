/*
 * Shows a part-shadow popup with a four-column grid of CourseParamItemBean entries and returns the
 * checked one when the confirm button is pressed. The ProvinceAdapter's checkIndex field holds the
 * single selection. The item click handler moves it and refreshes the old and new cells. Confirm
 * passes the item at checkIndex to the OnSelectListener and then dismisses.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import androidx.annotation.NonNull;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.popup.ProvinceAdapter;
import cn.com.telnevan.i.bean.new_course.CourseParamItemBean;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.List;

public class ProvincePopupView extends PartShadowPopupView {
    private ProvinceAdapter provinceAdapter;
    private RecyclerView recyclerView;
    private OnSelectListener onSelectListener;

    public ProvincePopupView(@NonNull Context context, List<CourseParamItemBean> list) {
        super(context);
        // The adapter is built in the constructor, before the layout exists; initView later
        // attaches it to the RecyclerView.
        provinceAdapter = new ProvinceAdapter(list);
        provinceAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Rebinds the previously checked cell first so it redraws unchecked, then the new one;
            // moving from 0 to 5 rebinds only cells 0 and 5.
            provinceAdapter.notifyItemChanged(provinceAdapter.checkIndex);
            provinceAdapter.checkIndex = position;
            provinceAdapter.notifyItemChanged(position);
        }));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_province;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(provinceAdapter);
        findViewById(R.id.btn).setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelectProvince(provinceAdapter.getItem(provinceAdapter.checkIndex));
            }
            dismiss();
        });
    }

    /**
     * Callback for the confirmed choice; MajorPopupView also uses this interface for its own
     * items.
     */
    public interface OnSelectListener {
        void onSelectProvince(CourseParamItemBean province);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }
}
