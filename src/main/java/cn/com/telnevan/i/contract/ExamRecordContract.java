package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;

/**
 * Exam record contract: the Presenter updates or continues an exam by id and can load a new paper,
 * while the View takes string results, an ExamRequestInfo or a failure.
 */
public interface ExamRecordContract {
    interface View extends BaseView<Presenter> {
        void updateUserExamsResult(String result);

        void continueExamResult(String result);

        void openExamPager(ExamRequestInfo examRequestInfo);

        void showLoading();

        void closeLoading();

        void showToast(Object msg);

        void openExamPagerFail(int httpCode, String failMsg);
    }

    interface Presenter extends BasePresenter {
        void updateUserExams(String id);

        void continueExam(String id);

        /**
         * Same signature as ExamListContract.Presenter.onLoadNewExamPaper, with matching
         * openExamPager callbacks on the View.
         */
        void onLoadNewExamPaper(int examPaperId, String classId);
    }
}
