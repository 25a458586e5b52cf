/*
 * Result answer sheet built on the answer-sheet grid. It passes null answers and a null callback
 * to the parent, then overrides the colour hook to check a list of question ids and the click hook
 * to call its own callback.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.app.Activity;
import android.graphics.Color;

import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试结果的答题卡：答对绿色，答错红色
 */
public class QuestionResultAdapter extends QuestionInfoAdapter {
    private static final int COLOR_RIGHT = Color.parseColor("#4CAF50");
    private static final int COLOR_WRONG = Color.parseColor("#F44336");

    /**
     * Ids of the questions answered correctly; any id not in the list counts as wrong.
     */
    private final List<Long> resultList;
    private final QuestionResultAdapterCallback mResultCallback;

    public QuestionResultAdapter(Activity activity, int itemWidth, List<Long> resultList,
                                 ArrayList<QuestionInfo> questions, QuestionResultAdapterCallback callback) {
        super(activity, itemWidth, null, questions, null);
        this.resultList = resultList;
        this.mResultCallback = callback;
    }

    @Override
    protected int getStateColor(QuestionInfo question) {
        // If resultList is null, every cell gets COLOR_WRONG. Neither colour equals COLOR_NONE, so
        // all text is white.
        return resultList != null && resultList.contains(question.getId()) ? COLOR_RIGHT : COLOR_WRONG;
    }

    @Override
    protected void onQuestionClick(QuestionInfo question) {
        mResultCallback.onQuestionResultClick(question);
    }

    public interface QuestionResultAdapterCallback {
        void onQuestionResultClick(QuestionInfo qInfo);
    }
}
