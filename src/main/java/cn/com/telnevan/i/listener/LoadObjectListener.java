/*
 * Generic single-object load callback; the varargs carry caller-defined context back to the
 * listener.
 */
package cn.com.telnevan.i.listener;

import okhttp3.Response;

public interface LoadObjectListener<T> {

    void onSuccess(T t, Object... args);

    void onFail(Response response, Object... args);

}
