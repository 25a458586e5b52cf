/*
 * Lists course parameter options by Title as single-choice rows; the row at checkIndex draws
 * checked with white text, and the others draw unchecked in grey.
 */
package cn.com.telnevan.i.adapter.popup;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.new_course.CourseParamItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<CourseParamItemBean, BaseViewHolder> {

    /**
     * Nothing in this adapter changes checkIndex; callers set it and refresh the affected rows,
     * since convert reads it only at bind time.
     */
    public int checkIndex=0;

    public ProvinceAdapter(@Nullable List<CourseParamItemBean> data) {
        super(R.layout.item_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseParamItemBean item) {

        CheckBox checkBox =

                (CheckBox) helper.getView                                                                   (R.id.cb);
        checkBox.setText(item.Title);
        if(helper.getAdapterPosition()==checkIndex){
            checkBox.setChecked(true);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            checkBox.setChecked(false);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.FF515A6E));
        }
    }
}
