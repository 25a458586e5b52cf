/*
 * Pairs an update-check presenter, started with a checked flag, with a view that receives
 * new-version content and a flag.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;

public interface UpdateAppContract {

    public interface View extends BaseView<Presenter> {
        void newVersion(String content, boolean tag);
    }

    public interface Presenter extends BasePresenter {

        void start(boolean isChecked);
    }
}
