/*
 * Hosts ExamRecordFragment in the fragment_empty layout, built from the intent's test URL,
 * comprehensive flag, exam_setting (default 0) and exam_pid.
 */
package cn.com.telnevan.i.exam_gk;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;

public class ExamRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_empty);
        // Only on first creation; after recreation the restored fragment is kept rather than
        // adding another.
        if (savedInstanceState == null)
            loadRootFragment(R.id.root_empty, ExamRecordFragment.newInstance(getIntent().getStringExtra(ExamRecordFragment.TEST_URL), getIntent().getBooleanExtra(ExamRecordFragment.EXAM_COMPREHENSIVE, false),getIntent().getIntExtra("exam_setting",0),getIntent().getStringExtra("exam_pid")));
    }
}
