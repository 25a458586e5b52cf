/*
 * Hosts LearnCardFragment as the root of an empty frame layout.
 */
package cn.com.telnevan.i.activity.account;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.fragment.my_account.LearnCardFragment;

public class LearnCardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // This runs only on first creation, because the fragment is restored from saved state
        // after recreation.
        if (savedInstanceState == null)
            loadRootFragment(R.id.frame_layout_empty, LearnCardFragment.newInstance());
    }
}
