/*
 * Callbacks every view offers: presenter binding, loading indicator and toasts.
 */
package cn.com.telnevan.i.exam_gk.contract;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void showLoading();

    void closeLoading();

    void showToast(Object msg);
}
