/*
 * Shows exam subjects grouped under section headers. Header rows show the section title, and each
 * content row holds a nested three-column grid of SelectExamItems. Tapping a grid cell saves that
 * item's name, id, news classification and IsSelf flag to shared preferences, then tells the
 * optional OnSelectExamListener.
 */
package cn.com.telnevan.i.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.new_course.SelectExamBean;
import cn.com.telnevan.i.bean.new_course.SelectExamBeanEntity;
import cn.com.telnevan.i.utils.EduSharedPreferences;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectExamAdapter extends BaseSectionQuickAdapter<SelectExamBeanEntity, BaseViewHolder> {
    /**
     * Overwritten with the grid of whichever content row was bound last.
     */
    RecyclerView recyclerView;
    SelectExamItemAdapter selectExamItemAdapter;
    OnSelectExamListener onSelectExamListener;

    /**
     * May be left unset; clicks still save the selection to preferences without notifying anyone.
     */
    public void setOnSelectExamListener(OnSelectExamListener onSelectExamListener) {
        this.onSelectExamListener = onSelectExamListener;
    }

    public SelectExamAdapter(List<SelectExamBeanEntity> data) {
        super(R.layout.select_exam_item, R.layout.select_exam_item_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SelectExamBeanEntity item) {
        helper.setText(R.id.tv_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectExamBeanEntity item) {
        // A new GridLayoutManager and a new item adapter are created on every bind, including when
        // a recycled row is bound again, so each row's grid always reflects the current section's
        // lstAPPProject.
        recyclerView = helper.getView(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        SelectExamItemAdapter selectExamItemAdapter = new SelectExamItemAdapter(item.t.lstAPPProject);
        recyclerView.setAdapter(selectExamItemAdapter);

        // The lambda uses the local adapter, so a click looks up the item in this row's grid and
        // not in another section's grid.
        selectExamItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // All four preference writes happen before the listener call, so a listener that reads
            // the saved subject already sees the new choice.
            EduSharedPreferences.saveValue("KEY_CHECKED_SUBJECT",selectExamItemAdapter.getItem(position).ProjectName);
            EduSharedPreferences.saveValue("KEY_CHECKED_SUBJECT_ID",selectExamItemAdapter.getItem(position).Id);
            EduSharedPreferences.saveValue("KEY_CHECKED_NEWS_ID",selectExamItemAdapter.getItem(position).NewsClassify);
            EduSharedPreferences.saveIsSelf(selectExamItemAdapter.getItem(position).IsSelf);
            if (onSelectExamListener!=null){
                onSelectExamListener.onSelectExam(selectExamItemAdapter.getItem(position));
            }
        });


    }

    public interface OnSelectExamListener {
        void onSelectExam(SelectExamBean.SelectExamItem selectExamItem);
    }
}
