/*
 * Shows a list of plain strings with BaseQuickAdapter, writing each string into the txt view of
 * layout_textview. The constructor accepts a null list, as its annotation allows.
 */
package cn.com.telnevan.i.adapter.new_course;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课程详情：服务保障（承诺）列表
 */
public class CnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CnAdapter(@Nullable List<String> data) {
        super(R.layout.layout_textview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt, item);
    }
}
