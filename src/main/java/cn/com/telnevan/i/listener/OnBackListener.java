/*
 * Single callback for reacting to a back-key press.
 */
package cn.com.telnevan.i.listener;

/**
 * 监听返回键的回调接口
 *
 */
public interface OnBackListener {

    void onBackListener();
}
