package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;

/**
 * Exam result contract whose Presenter extends ExamContract.ExamBasePresenter, so it also carries
 * downloadVideo, and loads the paper, user answers, paper answers and a keyed result paper; the
 * View has string callbacks for answers and result papers, a WebViewJsObject callback for the
 * paper, and failure callbacks for the exam paper and result paper.
 */
public interface ExamResultContract {

    interface View extends BaseView<Presenter> {
        void loadExamPaperResult(WebViewJsObject jsObject);

        void loadExamPaperFail(String message);

        void startMediaPlayer(String url);

        void loadPaperAnswerResult(String s);

        void loadUserAnswerResult(String s);

        void loadResultPaperResult(String s);

        void loadResultPaperFail();

        void showLoading();

        void closeLoading();

        void showToast(Object message);
    }

    interface Presenter extends ExamContract.ExamBasePresenter {
        void loadExamPaper(String s);

        void loadUserAnswer(String paperId);

        void loadResultPaper(String paperId, String key);

        void loadPaperAnswer(String paperId);
    }
}
