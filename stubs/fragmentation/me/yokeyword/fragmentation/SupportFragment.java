/* Stand-in for Fragmentation 1.x (not served by any registry), written from the app's calls. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    private boolean mViewReady;   // onActivityCreated has run for the current view
    private boolean mLazyDone;    // onLazyInitView has run for the current view
    private boolean mVisible;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) _mActivity = (SupportActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        mSavedState = savedInstanceState;
        if (shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewReady && shouldBeVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(shouldBeVisible());
    }

    /** ViewPager tabs (FragmentPagerAdapter) switch visibility through the user-visible hint. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && mViewReady) dispatchVisible(shouldBeVisible());
    }

    @Override
    public void onDestroyView() {
        dispatchVisible(false);
        mViewReady = false;
        mLazyDone = false;
        super.onDestroyView();
    }

    private boolean shouldBeVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent instanceof SupportFragment
                ? ((SupportFragment) parent).mVisible : parent == null || !parent.isHidden();
        return isAdded() && !isHidden() && getUserVisibleHint() && parentVisible;
    }

    private void dispatchVisible(boolean visible) {
        if (visible == mVisible) return;
        mVisible = visible;
        if (visible) {
            if (!mLazyDone) {
                mLazyDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) return;
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) {
                SupportFragment child = (SupportFragment) f;
                if (!visible) child.dispatchVisible(false);
                else if (child.mViewReady && child.isResumed() && child.shouldBeVisible()) child.dispatchVisible(true);
            }
        }
    }

    /** Called once per view, the first time the fragment becomes visible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mVisible;
    }

    /** Return true to consume the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Loads a root fragment into a container of this fragment's own view (child fragments). */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Opens toFragment in this fragment's container, hiding this one; back pops it. A page of a ViewPager
     *  has no container of its own, so its parent fragment starts it. */
    public void start(SupportFragment toFragment) {
        if (getView() != null && getView().getParent() instanceof ViewPager
                && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
            return;
        }
        String tag = toFragment.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Opens toFragment in place of this one (this one leaves the back stack). */
    public void startWithPop(SupportFragment toFragment) {
        FragmentManager fm = getFragmentManager();
        int containerId = getId();
        fm.popBackStack(getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        String tag = toFragment.getClass().getName();
        fm.beginTransaction().add(containerId, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    public <T extends Fragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        fm.beginTransaction().add(containerId, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == fragmentClass) return (T) f;
        }
        return null;
    }

    /** Asks the top visible fragment (deepest child first, then its parents); true if consumed. */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                return dispatchBack(f.getChildFragmentManager()) || ((SupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }
}
