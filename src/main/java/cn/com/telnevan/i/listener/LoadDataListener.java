/*
 * Callback contract for loading a list: a successful batch, a failed response, or no more data.
 */
package cn.com.telnevan.i.listener;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

import okhttp3.Response;

/**
 * 列表加载回调
 *
 */
public interface LoadDataListener<T extends BaseBean> {

    void onSuccess(List<T> beans);

    void onFail(Response response);

    void onLoadAll();

}
