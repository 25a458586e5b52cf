/*
 * Binds exam attempt records to list rows, each showing title, start time and a score text, plus
 * either a continue button or a view-result button. The score text and click permissions depend on
 * both the row and the exam-level ExamRecord given through setExamRecord. Clicks go to the
 * callback, which also shows the refusal messages.
 */
package cn.com.telnevan.i.exam_gk.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.exam_gk.bean.ExamRecord;

import java.util.List;

/**
 * 考试记录列表：未交卷显示"继续考试"，已交卷显示"查看"
 */
public class ExamRecordListAdapter extends CommonAdapter<ExamRecord.RecordsBean> {
    private final ExamRecordListAdapterCallBack mCallBack;
    /**
     * Exam-level settings; while null, scores are shown and every view-result click is refused.
     */
    private ExamRecord examRecord;

    public ExamRecordListAdapter(Context context, @LayoutRes int layoutId, ExamRecordListAdapterCallBack callBack) {
        super(context, layoutId);
        mCallBack = callBack;
    }

    /**
     * The score text reads this at bind time, while the view-result check reads it at click time,
     * so rows bound earlier keep their old score text until rebound.
     */
    public void setExamRecord(ExamRecord examRecord) {
        this.examRecord = examRecord;
    }

    public void setDatas(List<ExamRecord.RecordsBean> list) {
        setData(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamRecord.RecordsBean item, int position) {
        String score;
        // Order matters: an unsubmitted record shows its status even when scores are hidden, and a
        // submitted one with a negative score is shown as still being graded.
        if (!item.submited) {
            score = "未交卷";
        } else if (examRecord != null && !examRecord.viewScore) {
            score = "成绩未公开";
        } else if (item.score < 0) {
            score = mContext.getString(R.string.score_in_process);
        } else {
            // Rounds to one decimal: 87.46 gives round(874.6) = 875, then 875 / 10 = 87.5.
            score = String.valueOf(Math.round(item.score * 10) / 10d);
        }
        holder.setText(R.id.tv_record_name, item.examTitle)
                .setText(R.id.tv_begin_time, "开考时间：" + item.getBeginTimeStr())
                .setText(R.id.tv_score, "得分：" + score);
        // 未交卷可继续考试，已交卷可查看结果（不允许时提示）
        holder.setVisible(R.id.button_start_exam, item.submited ? View.GONE : View.VISIBLE)
                .setVisible(R.id.bn_view_result, item.submited ? View.VISIBLE : View.GONE);
        // The lambda captures this row's item, so the callback receives the record that was
        // tapped; continuing needs suspendContinue on that record.
        holder.setOnClickListener(R.id.button_start_exam, v -> {
            if (item.suspendContinue) {
                mCallBack.onClickContinueExam(item);
            } else {
                mCallBack.showToast("该考试不允许继续作答");
            }
        });
        holder.setOnClickListener(R.id.bn_view_result, v -> {
            // Permission to view results comes from the exam-level record, not the row, so it is
            // the same for every row.
            if (examRecord != null && examRecord.viewResult) {
                mCallBack.onClickResultExam(item);
            } else {
                mCallBack.showToast("暂不允许查看考试结果");
            }
        });
    }

    public interface ExamRecordListAdapterCallBack {
        void onClickContinueExam(ExamRecord.RecordsBean bean);

        void onClickResultExam(ExamRecord.RecordsBean bean);

        void showToast(String msg);
    }
}
