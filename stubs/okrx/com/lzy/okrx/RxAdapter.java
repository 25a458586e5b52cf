/* Stand-in for okrx (OkGo 2.x Rx adapter, not served by any registry), written from the app's calls. */
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/** getCall(converter, RxAdapter.create()): an Observable that runs the request on the io scheduler and emits the converted result. */
public class RxAdapter<T> implements CallAdapter<Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<T>();
    }

    @Override
    public <E> Observable<T> adapt(final BaseRequest<?> request, final Converter<E> converter) {
        return Observable.fromCallable(new Callable<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call() throws Exception {
                return (T) request.executeAndConvert(converter);
            }
        }).subscribeOn(Schedulers.io());
    }
}
