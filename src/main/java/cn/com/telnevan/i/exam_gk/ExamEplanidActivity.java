/*
 * Activity that only inflates the fragment_empty layout; it declares public static TITLE and
 * EPLANID key strings but reads no extras itself.
 */
package cn.com.telnevan.i.exam_gk;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;

public class ExamEplanidActivity extends BaseActivity {
    public static String TITLE = "title";
    public static String EPLANID = "eplanid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_empty);
    }
}
