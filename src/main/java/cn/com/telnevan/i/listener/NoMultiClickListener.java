/*
 * Base click listener that passes a click on to onNoMultiClick only when more than one second has
 * passed since the last accepted click; the first click always passes.
 */
package cn.com.telnevan.i.listener;

import android.view.View;

public abstract class NoMultiClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔不能少于1000毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private boolean isFirstClick = true;

    public abstract void onNoMultiClick(View view);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (isFirstClick){
            isFirstClick = false;
            lastClickTime = currentTime;
            onNoMultiClick(v);
        }else {
            // Dropped clicks leave lastClickTime unchanged: a click accepted at 5000 means clicks
            // at 5800 and 6000 are dropped and one at 6001 is accepted.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoMultiClick(v);
            }
        }
    }

}
