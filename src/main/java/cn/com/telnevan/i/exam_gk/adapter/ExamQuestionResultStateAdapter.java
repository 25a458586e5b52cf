/*
 * Result answer-sheet adapter for exam_gk that adds no behaviour to QuestionResultAdapter and only
 * fixes its constructor arguments.
 */
package cn.com.telnevan.i.exam_gk.adapter;

import android.app.Activity;

import cn.com.telnevan.i.adapter.my_study.QuestionResultAdapter;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * exam_gk 的结果答题卡，同 QuestionResultAdapter（回调 QuestionResultAdapterCallback 继承自它）
 */
public class ExamQuestionResultStateAdapter extends QuestionResultAdapter {

    /**
     * Activity, cell width, result list, questions and callback all go to the parent unchanged, so
     * their rules are the parent's.
     */
    public ExamQuestionResultStateAdapter(Activity activity, int itemWidth, List<Long> resultList,
                                          ArrayList<QuestionInfo> questions, QuestionResultAdapterCallback callback) {
        super(activity, itemWidth, resultList, questions, callback);
    }
}
