/*
 * Hosts StudyFeedbackFragment inside an empty layout. The fragment gets the STUDY_FEEDBACK_TYPE
 * extra, or 0 when that extra is missing.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.fragment.my_study.child.StudyFeedbackFragment;
import cn.com.telnevan.i.utils.IntentKey;

/**
 * 学习反馈页面
 */
public class StudyFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // The fragment is added only on a fresh start; after recreation the restored one is reused
        // instead of stacking a second copy.
        if (savedInstanceState == null)
            loadRootFragment(R.id.frame_layout_empty,
                    StudyFeedbackFragment.newInstance(getIntent().getIntExtra(IntentKey.STUDY_FEEDBACK_TYPE,0)));
    }

}
