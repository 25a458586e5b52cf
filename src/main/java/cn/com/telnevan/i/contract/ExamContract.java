/*
 * Exam-taking contract whose Presenter extends ExamBasePresenter and whose View is bound to it
 * through BaseView; the void presenter calls for paper, attachment, submit and answers are met by
 * separate View success and failure callbacks, the failure ones carrying the url and paper url.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;

public interface ExamContract {
    /**
     * Base shared with ExamResultContract.Presenter, so both exam screens expose downloadVideo
     * with its isLocal flag.
     */
    interface ExamBasePresenter extends BasePresenter {
        void downloadVideo(String url, String name, boolean isLocal);
    }

    interface Presenter extends ExamBasePresenter {

        /**
         * type is a boxed Integer, so null is a possible value here.
         */
        void loadExamPaper(String url, String paperUrl, Integer type, ExamResultDetail item);

        void downloadAttachFile(String url, String paperUrl);

        void finishExam(WebViewJsObject jsObject, boolean b);

        void loadPaper(String paperUrl, String id);

        void loadExamAnswer(String id);

        void initUserAnswers(String id);
    }

    interface View extends BaseView<Presenter> {
        void loadExamPaperResult(WebViewJsObject jsObject, ExamResultDetail item);

        void startMediaPlayer(String url);

        void loadExamPaperFail(String url, String paperUrl);

        void finishExamResult(FinishExamBean finishExamBean);

        void showLoading();

        void closeLoading();

        void loadPaperFail(String url, String paperUrl);

        void showToast(Object msg);

        void finishExamFail(WebViewJsObject jsObject);

        void loadPaperResult(String s);

        void loadExamAnswerResult(String s);

        void initUserAnswersResult(String s);

        /**
         * Receives the WebViewJsObject with both urls, though paperUrl is typed Object here and
         * String elsewhere in this contract.
         */
        void onServiceError(WebViewJsObject jsObject, String url, Object paperUrl);

    }
}
