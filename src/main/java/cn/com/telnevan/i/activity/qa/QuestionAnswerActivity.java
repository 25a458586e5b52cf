/*
 * Shows one question inside an empty frame layout, choosing the fragment from the qa_type extra. A
 * value of 0, or a missing extra, opens VoteQuestionFragment, and any other value opens
 * QuestionDetailFragment. Both receive the question id stored under
 * AddQuestionActivity.KEY_QUESTIONID. The fragment is created only on a fresh start, and
 * onSaveInstanceState writes the type into the bundle.
 */
package cn.com.telnevan.i.activity.qa;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.fragment.my_study.child.qa.QuestionDetailFragment;
import cn.com.telnevan.i.fragment.my_study.child.qa.VoteQuestionFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 问题详情界面，按 qa_type 选择显示的页面
 */
public class QuestionAnswerActivity extends BaseActivity {

    public static final String KEY_QA_TYPE = "qa_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        if (savedInstanceState == null) {
            SupportFragment fragment;
            // 0： 通用问题的回答
            if (getIntent().getIntExtra(KEY_QA_TYPE, 0) == 0) {
                fragment = VoteQuestionFragment.newInstance(getIntent().getStringExtra(AddQuestionActivity.KEY_QUESTIONID));


            }else  {
                fragment = QuestionDetailFragment.newInstance(getIntent().getStringExtra(AddQuestionActivity.KEY_QUESTIONID));
            }

            loadRootFragment(R.id.frame_layout_empty, fragment);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_QA_TYPE, getIntent().getIntExtra(KEY_QA_TYPE, 0));
        super.onSaveInstanceState(outState);
    }
}
