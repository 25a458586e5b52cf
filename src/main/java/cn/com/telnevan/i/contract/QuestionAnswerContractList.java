package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.qa.Question;

import java.util.List;

/**
 * Question list contract whose View takes a first Question list and later pages, ending with
 * onLoadAll.
 */
public interface QuestionAnswerContractList {
    interface View extends BaseView<Presenter> {
        void initView(List<Question> modules);

        /**
         * Both presenter calls take no arguments, so course, getWhich, class and class grade
         * values are exposed here as View getters.
         */
        String getCourseID();

        void showLoading();

        void closeLoading();

        String getWhich();

        void onLoadAll();

        void addData(List<Question> modules);

        void showToast(Object msg);

        String getClassId();

        String getClassGradeId();
    }

    interface Presenter extends BasePresenter {
        void onLoadMore();

        void refreshData();
    }
}
