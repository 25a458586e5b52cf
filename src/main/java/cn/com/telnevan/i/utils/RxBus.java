/*
 * Process-wide event bus on RxJava 1. post pushes any object into one subject, and toObserverable
 * returns a stream filtered to one class. Subscriptions are grouped per owner in a map, so a
 * single unSubscribe call ends all of an owner's subscriptions. The map methods are synchronized,
 * while post relies on the serialized subject.
 */
package cn.com.telnevan.i.utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线（RxJava 1）：post 发事件，toObserverable 按类型订阅；
 * 订阅按所有者登记，所有者销毁时 unSubscribe 一并取消。
 */
public class RxBus {
    /**
     * volatile lets the double-checked lock in getDefault publish a fully built instance to other
     * threads.
     */
    private static volatile RxBus defaultInstance;

    /**
     * PublishSubject delivers only events posted after a subscriber joins. Wrapping it in
     * SerializedSubject lets post be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType drops events of other classes and casts the rest; subclasses of eventType pass
        // through too.
        return bus.ofType(eventType);
    }

    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(owner, composite);
        }
        composite.add(subscription);
    }

    public synchronized void unSubscribe(Object owner) {
        // Removing the entry means a later addSubscription for the same owner starts a fresh
        // group.
        CompositeSubscription composite = subscriptions.remove(owner);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
