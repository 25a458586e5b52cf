/*
 * Adds toolbar back navigation to fragments. initToolbarNav stores the toolbar, sets an optional
 * title, picks a back icon by API level and wires the click. A click calls the OnBackListener set
 * through setBackCallback, or the host activity's onBackPressed when none is set.
 */
package cn.com.telnevan.i.base;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.listener.OnBackListener;

public class BaseBackFragment extends BaseFragment {
    private Toolbar toolbar;
    protected void initToolbarNav(final Toolbar toolbar) {
        initToolbarNav(toolbar, null);
    }

    /**
     * A null toolbar is ignored, and a null or empty title leaves the current title as it is.
     */
    protected void initToolbarNav(final Toolbar toolbar, String title) {
        if (toolbar != null) {
            this.toolbar = toolbar;
            if (!TextUtils.isEmpty(title)) {
                this.toolbar.setTitle(title);
            }
            // The animated vector icon is used from Lollipop (API 21) on; older devices get the
            // bitmap arrow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.toolbar.setNavigationIcon(R.drawable.anim_vector_arrows);
            } else {
                this.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
            }
            // mListener is read when the button is clicked, so a callback set after this call
            // still takes effect.
            toolbar.setNavigationOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onBackListener();
                } else {
                    _mActivity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setBackCallback(OnBackListener mCallback) {
        mListener = mCallback;
    }

    private OnBackListener mListener;

}
