package cn.com.telnevan.i.base;

/**
 * 主页各 tab 的 Fragment 基类：首次可见时由 onLazyInitView 懒加载；
 * 在 tab 上按返回键，2 秒内再按一次退出应用。
 */
public abstract class BaseLazyMainFragment extends BaseFragment {
    private static final long WAIT_TIME = 2000L;
    private long touchTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        if (System.currentTimeMillis() - touchTime < WAIT_TIME) {
            _mActivity.finish();
        } else {
            touchTime = System.currentTimeMillis();
            showToast("再按一次退出");
        }
        return true;
    }
}
