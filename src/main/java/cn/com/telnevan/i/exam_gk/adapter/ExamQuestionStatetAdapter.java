/*
 * Answer-sheet adapter for exam_gk that adds no behaviour to QuestionInfoAdapter and only fixes
 * its constructor arguments.
 */
package cn.com.telnevan.i.exam_gk.adapter;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import cn.com.telnevan.i.adapter.my_study.QuestionInfoAdapter;
import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;

import java.util.ArrayList;

/**
 * exam_gk 的答题卡，同 QuestionInfoAdapter（回调 QuestionInfoAdapterCallback 继承自它）
 */
public class ExamQuestionStatetAdapter extends QuestionInfoAdapter {

    /**
     * The user answers arrive keyed by long in a LongSparseArray; they and the other arguments go
     * to the parent unchanged.
     */
    public ExamQuestionStatetAdapter(Activity activity, int itemWidth, LongSparseArray<String> userAnswers,
                                     ArrayList<QuestionInfo> questions, QuestionInfoAdapterCallback callback) {
        super(activity, itemWidth, userAnswers, questions, callback);
    }
}
