package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;

import java.util.List;

/**
 * Paged list contract: View.initView takes the first CoursewareModule list, addData takes later
 * ones, onLoadAll marks the end, and the Presenter's single parameterless onLoadMore drives
 * paging.
 */
public interface CoursewarePlayContract {
    interface View extends BaseView<Presenter> {
        void initView(List<CoursewareModule> modules);

        void showLoading();

        void closeLoading();

        void onLoadAll();

        void addData(List<CoursewareModule> modules);
    }

    interface Presenter extends BasePresenter {
        void onLoadMore();
    }
}
