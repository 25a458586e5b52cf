/*
 * Single callback asking the host to load the next batch of a list.
 */
package cn.com.telnevan.i.listener;

/**
 * 滑动列表监听回调
 *
 */
public interface LoadMoreDataListener {

    void loadMore();

}
