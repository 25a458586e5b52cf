/* Stand-in for Fragmentation 1.x (not served by any registry), written from the app's calls. */
package me.yokeyword.fragmentation.anim;

/** 转场动画配置: the app only passes it through (BaseActivity.getFragmentAnimator). */
public class FragmentAnimator {
}
