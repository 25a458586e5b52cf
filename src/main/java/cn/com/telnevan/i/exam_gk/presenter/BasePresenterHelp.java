/*
 * Base class for presenters that tracks their RxJava subscriptions and builds handlers for failed
 * requests. A subclass registers each subscription with addCompositeSubscription and calls
 * onDestroy when its view goes away. onDestroy unsubscribes them all and sets the composite to
 * null. After that, any subscription passed in is unsubscribed at once instead of being kept. The
 * requestError overloads return an Action1 that closes the view's loading state, shows a toast and
 * can post a NetworkErrorEvent.
 */
package cn.com.telnevan.i.exam_gk.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.exam_gk.contract.BaseView;
import cn.com.telnevan.i.utils.RxBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BasePresenterHelp {

    /*管理presenter未完成的请求，onDestroy时自动取消*/
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected void onDestroy() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            // The null value marks the presenter as destroyed, which addCompositeSubscription
            // checks to cancel subscriptions that arrive late.
            mCompositeSubscription = null;
        }
    }

    protected void addCompositeSubscription(Subscription s) {
        // After onDestroy the composite is null, so a request started late is cancelled here and
        // its callbacks do not reach a dead view.
        if(mCompositeSubscription!=null&&s!=null) mCompositeSubscription.add(s);
        else if(s!=null&&!s.isUnsubscribed()) s.unsubscribe();
    }

    @NonNull
    protected Action1<Throwable> requestError(BaseView baseView) {
        return requestError(baseView,null);
    }

    @NonNull
    protected Action1<Throwable> requestError(BaseView baseView,String errorBus) {
        return requestError(baseView,errorBus,null);
    }

    public interface ErrorCallback{
        void onError();
    }

    @NonNull
    protected Action1<Throwable> requestError(BaseView baseView, String errorBus, ErrorCallback callback) {
        // The callback runs first, even when baseView is null. Every error except
        // IllegalStateException is printed. The view then closes loading and shows the throwable's
        // message, or the fallback string when the message is empty. The bus event is posted only
        // when both baseView and errorBus are non-null.
        return throwable -> {
            if(callback!=null) callback.onError();
            if (!(throwable instanceof IllegalStateException)) {
                throwable.printStackTrace();
            }
            if (baseView != null) {
                baseView.closeLoading();
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    baseView.showToast(throwable.getMessage());
                } else {
                    baseView.showToast(R.string.load_error_msg);
                }
                if (errorBus != null) {
                    RxBus.getDefault().post(new NetworkErrorEvent(null, null, errorBus));
                }
            }
        };
    }
}
