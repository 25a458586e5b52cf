/*
 * Hosts one folder level of the document browser: it reads the folder's ids and title from the
 * launching intent, shows a DocumentFragment built from them, and puts the title in the toolbar.
 */
package cn.com.telnevan.i.document;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;

public class DocumentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        String classId = getIntent().getStringExtra("classId");
        String parentId = getIntent().getStringExtra("parentId");
        String title = getIntent().getStringExtra("title");
        String classGradeId = getIntent().getStringExtra("classGradeId");
        String CourseID = getIntent().getStringExtra("CourseID");

        // The fragment is added only on a fresh start, because after recreation the system
        // restores the previous fragment and adding another would stack a second copy.
        if (savedInstanceState == null)
            loadRootFragment(R.id.frameLayout, DocumentFragment.newInstance(classId, parentId, classGradeId,CourseID));
        setTitleAndBackspace(title);
    }
}
