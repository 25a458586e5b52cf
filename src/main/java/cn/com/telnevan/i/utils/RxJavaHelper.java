/*
 * Subscriber base class that forwards onNext and onError to the abstract _onNext and _onError and
 * ignores completion. The static io_main transformer runs the source on the io scheduler and
 * delivers results on the Android main thread.
 */
package cn.com.telnevan.i.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * io 线程执行、主线程回调；订阅者只需实现 _onNext / _onError
 */
public abstract class RxJavaHelper<T> extends Subscriber<T> {

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn chooses where the source runs and observeOn where downstream
                // callbacks run, so the subscriber's methods run on the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        _onError(e);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    public abstract void _onNext(T t);

    public abstract void _onError(Throwable e);
}
