/*
 * Inherits all row binding from AddQuestionAdpater and adds only its own constructor.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;

/**
 * 提问时的相似问题列表，条目同追问列表（只显示标题）
 */
public class SimilarityQuestionListAdapter extends AddQuestionAdpater {

    public SimilarityQuestionListAdapter(Context context) {
        super(context);
    }
}
