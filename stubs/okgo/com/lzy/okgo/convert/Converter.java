/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    /** runs on a worker thread */
    T convertSuccess(Response response) throws Exception;
}
