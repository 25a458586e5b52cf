/*
 * A view receives its presenter of type T through setPresenter.
 */
package cn.com.telnevan.i.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
