/*
 * Hosts a CourseSearchFragment built from the optional class_name extra. The fragment is added
 * only on first creation; after recreation the fragment manager restores it, and adding it again
 * would stack a duplicate.
 */
package cn.com.telnevan.i.activity;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.fragment.homepage.CourseSearchFragment;

/**
 * 搜索课程（可带 class_name 直接搜索）
 */
public class CourseSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.frame_layout_empty,
                    CourseSearchFragment.newInstance(getIntent().getStringExtra("class_name"), true));
        }
    }
}
