/*
 * Grid adapter for an answer sheet. Each question becomes a TextView showing its label, coloured
 * by getStateColor and routed on click through onQuestionClick. Subclasses change only those two
 * hooks, as QuestionResultAdapter does. Cells are reused through convertView, so every call resets
 * the text, the colours and the listener.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.telnevan.i.bean.my_study.exam.QuestionInfo;

import java.util.ArrayList;

/**
 * 答题卡：题号格子，已答的题着色，点击跳到该题。
 * 结果页（QuestionResultAdapter）和 exam_gk 的两个答题卡都用这里的实现
 */
public class QuestionInfoAdapter extends BaseAdapter {
    protected static final int COLOR_NONE = Color.parseColor("#EEEEEE");
    protected static final int COLOR_DONE = Color.parseColor("#3F9CFB");

    /**
     * Used as each cell's height in pixels, so cells come out square when it equals the grid's
     * column width.
     */
    private final int itemWidth;
    /**
     * Answers keyed by question id; only the presence of an entry affects the colour. A null map
     * marks no question as answered.
     */
    private final LongSparseArray<String> userAnswers;
    private final ArrayList<QuestionInfo> questions;
    private final QuestionInfoAdapterCallback mCallback;

    public QuestionInfoAdapter(Activity activity, int itemWidth, LongSparseArray<String> userAnswers,
                               ArrayList<QuestionInfo> questions, QuestionInfoAdapterCallback callback) {
        this.itemWidth = itemWidth;
        this.userAnswers = userAnswers;
        this.questions = questions;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        // A null question list gives an empty grid rather than an exception.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionInfo getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having been built here, where it is always a
        // TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));
        }
        final QuestionInfo question = getItem(position);
        int color = getStateColor(question);
        view.setText(question.getLabel());
        view.setBackgroundColor(color);
        // Grey text on the unanswered background and white on the others, so any colour a subclass
        // returns other than COLOR_NONE gets white text.
        view.setTextColor(color == COLOR_NONE ? Color.DKGRAY : Color.WHITE);
        view.setOnClickListener(v -> onQuestionClick(question));
        return view;
    }

    /**
     * 格子颜色：已答 / 未答
     */
    protected int getStateColor(QuestionInfo question) {
        // Example: if question id 7 has an entry in userAnswers, the cell is COLOR_DONE; with no
        // entry, or with userAnswers null, it is COLOR_NONE.
        return userAnswers != null && userAnswers.get(question.getId()) != null ? COLOR_DONE : COLOR_NONE;
    }

    protected void onQuestionClick(QuestionInfo question) {
        mCallback.onQuestionInfoClick(question);
    }

    public interface QuestionInfoAdapterCallback {
        void onQuestionInfoClick(QuestionInfo qInfo);
    }
}
