package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;

/**
 * Binds an empty Presenter and View through BaseView, adding no methods to either.
 */
public interface HtmlPlayerContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
    }
}
