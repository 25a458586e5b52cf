package cn.com.telnevan.i.courseware;

/**
 * Generic callback: success handling is required, and errors are ignored by default.
 */
public abstract class OnResponseListener<T> {

    public abstract void onSuccess(T response, String message);

    public void onError(String msg) {

    }
}
