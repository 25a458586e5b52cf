/*
 * Shows question-and-answer search suggestions as a list of single text rows, writing each
 * suggestion's value into the txt view of layout_textview.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.QaSearchTips;

public class QaKeywordTitleAdapter extends CommonAdapter<QaSearchTips.OptionBean> {

    public QaKeywordTitleAdapter(Context context) {
        super(context, R.layout.layout_textview);
    }

    @Override
    protected void convert(BaseViewHolder holder, QaSearchTips.OptionBean data, int position) {
        holder.setText(R.id.txt, data.value);
    }
}
