/* Stand-in for SmartRefreshLayout 1.0 (not served by any registry), written from the app's calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view SmartRefreshLayout shows at its top while refreshing. */
public interface RefreshHeader {
    /**
     * Only getView here; the real SmartRefreshLayout interface also declares getSpinnerStyle,
     * onFinish and other callbacks.
     */
    View getView();
}
