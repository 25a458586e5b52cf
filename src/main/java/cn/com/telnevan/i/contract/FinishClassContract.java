package cn.com.telnevan.i.contract;

import android.content.Context;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.view.LoadMoreRecyclerView;

/**
 * Finished-class contract whose View switches among loading, content, empty and error states and
 * opens class scores by type and class id.
 */
public interface FinishClassContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void closeLoading();

        void showContent();

        void showEmpty();

        void showError();

        void showToast(Object msg);

        void openClassScore(int type, String classId);
    }

    interface Presenter extends BasePresenter {
        /**
         * The presenter receives the Context and the list widget itself, which ties it to Android
         * view types.
         */
        void initRecycle(Context context, LoadMoreRecyclerView view);
    }
}
