/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;

/** Callbacks run on the main thread; convertSuccess on a worker thread. */
public abstract class AbsCallback<T> implements Converter<T> {

    /**
     * OkGo's onBefore, onAfter and progress callbacks are not declared here.
     */
    public abstract void onSuccess(T t, Call call, Response response);

    /** cached result of the same request, after onError (CacheMode.REQUEST_FAILED_READ_CACHE) */
    public void onCacheSuccess(T t, Call call) {
    }

    /** network failure, HTTP 404 or >= 500, or convertSuccess threw; call/response may be null */
    public void onError(Call call, Response response, Exception e) {
    }
}
