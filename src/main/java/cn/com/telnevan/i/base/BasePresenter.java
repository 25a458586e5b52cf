/*
 * Presenter lifecycle contract: start begins work and onDestroy releases it.
 */
package cn.com.telnevan.i.base;

public interface BasePresenter {
    void start();

    void onDestroy();
}
