/* Stand-in for Fragmentation 1.x (not served by any registry), written from the app's calls. */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private final FragmentAnimator mAnimator = new FragmentAnimator();

    /** Adds the root fragment to the container (it is the first back stack entry). */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    public FragmentAnimator getFragmentAnimator() {
        return mAnimator;
    }

    /** The visible fragment chain answers first (deepest child first), then the activity. */
    @Override
    public void onBackPressed() {
        if (SupportFragment.dispatchBack(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    /** Pops the back stack while it holds more than the root, else finishes. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
