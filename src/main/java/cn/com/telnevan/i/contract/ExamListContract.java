package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.exam.ExamModule;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;

import java.util.List;

/**
 * Exam list contract where initView and addData take ExamModule lists with onLoadAll ending
 * paging, and opening a paper goes either to openExamPager with an ExamRequestInfo or to
 * openExamPagerFail with an int and a string.
 */
public interface ExamListContract {
    interface View extends BaseView<Presenter> {
        void initView(List<ExamModule> modules);

        String getCourseID();

        void showLoading();

        void closeLoading();

        void onLoadAll();

        void addData(List<ExamModule> modules);

        void openExamPager(ExamRequestInfo examRequestInfo);

        /**
         * Ids the View exposes as getters; among them only courseId and classId are also passed as
         * presenter arguments.
         */
        String getStudentId();

        String getClassId();

        String getAuthority();

        void OpenExamRecord(int type, String examId);

        void showToast(Object msg);

        void openExamPagerFail(int i, String s);

        String getClassGradeId();
    }

    interface Presenter extends BasePresenter {
        void onLoadMore(String courseId);

        void onLoadNewExamPaper(int examPaperId, String classId);

        void onOpenExamRecord(int examPaperId, String classId);
    }
}
