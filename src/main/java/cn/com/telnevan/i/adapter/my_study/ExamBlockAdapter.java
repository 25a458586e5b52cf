/*
 * Binds each ExamModule to a row by wrapping the row's LinearLayout in an ExamBlock, or reusing
 * one held in the row's tag, and calling init with the module.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.exam.ExamModule;
import cn.com.telnevan.i.view.my_study.exam.ExamBlock;

public class ExamBlockAdapter extends CommonAdapter<ExamModule> {


    public ExamBlockAdapter(Context context) {
        super(context, R.layout.fragment_cp_exam_qa_block);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamModule item, int position) {
        ExamBlock block;
        if (holder.itemView.getTag() instanceof ExamBlock) {
            block = (ExamBlock) holder.itemView.getTag();
        } else {
            // The cast requires the row layout's root view to be a LinearLayout.
            block = new ExamBlock((LinearLayout)holder.itemView);
        }
        block.init(item);
    }
}
