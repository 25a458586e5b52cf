/*
 * Contract for the exam result screen. The presenter fetches the result, the paper, its answers
 * and the learner's answers by URL. The view receives each one as a string or an ExamResult, with
 * failure callbacks for the paper loads.
 */
package cn.com.telnevan.i.exam_gk.contract;

import cn.com.telnevan.i.exam_gk.bean.ExamResult;

import java.io.File;

public interface ExamResultContract {

    /**
     * Extending ExamBasePresenter adds downloadVideo to these four loaders.
     */
    interface Presenter extends ExamContract.ExamBasePresenter {

        void loadExamPaper(String url);

        void loadPaperAnswer(String url);

        void loadResultPaper(String paperUrl, String url);

        void loadUserAnswer(String url);
    }

    interface View extends BaseView<Presenter> {
        void loadUserAnswerResult(String s);

        void loadResultPaperResult(String s);

        void loadResultPaperFail();

        void loadPaperAnswerResult(String obj);

        void loadExamPaperResult(ExamResult obj);

        void startMediaPlayer(File file);

        void loadExamPaperFail(String s);
    }

}
