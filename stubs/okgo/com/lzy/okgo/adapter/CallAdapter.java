/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

/** Turns a request plus its converter into R (e.g. an rx.Observable); second argument of BaseRequest.getCall. */
public interface CallAdapter<R> {
    <T> R adapt(BaseRequest<?> request, Converter<T> converter);
}
