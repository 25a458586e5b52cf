/*
 * Binds each ExamRecord to a row showing the attempt number, the start time and a score line whose
 * value is colored with text_org.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_study.exam.ExamRecord;

public class ExamRecordAdapter extends CommonAdapter<ExamRecord> {

    public ExamRecordAdapter(Context context) {
        super(context, R.layout.exam_record_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamRecord item, int position) {
        holder.setText(R.id.tv_record_name,"第"+item.examNo+"次考试")
                .setText(R.id.tv_begin_time,"开考时间：" + item.getBeginTimeStr());

        TextView tv_score = holder.getView(R.id.tv_score);
        //显示 - 考试得分
        String scoreT = "得分：";
        //显示成绩
        if (item.checked) {
            // Only checked papers show a number. A negative score shows the empty_paper string
            // instead, and unchecked papers show score_in_process.
            if (item.score >= 0)
            {
                // Rounds to one decimal place: 87.46 × 10 = 874.6 rounds to 875, and dividing by
                // 10f gives 87.5.
                tv_score.setText(Html.fromHtml(scoreT + "<font color='"+ holder.itemView.getResources().getColor(R.color.text_org) +"'>" + Math.round(item.score * 10f)/10f+"</font>"));
            } else {
                tv_score.setText(Html.fromHtml(scoreT + "<font color='"+ holder.itemView.getResources().getColor(R.color.text_org) +"'>" + BaseApplication.getInstance().getString(R.string.empty_paper)+"</font>"));
            }
        } else {
            //未阅卷
            tv_score.setText(Html.fromHtml(scoreT + "<font color='"+ holder.itemView.getResources().getColor(R.color.text_org) +"'>" + BaseApplication.getInstance().getString(R.string.score_in_process)+"</font>"));
        }
    }
}
