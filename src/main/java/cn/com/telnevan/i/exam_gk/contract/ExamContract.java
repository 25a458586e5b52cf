/*
 * Pairs the exam-taking view with its presenter. The presenter loads papers, saved answers, exam
 * answers and attachments, submits the paper, and reports outcomes back through View methods,
 * either result or fail/error callbacks. ExamBasePresenter holds the video download that the
 * result screen's presenter also extends.
 */
package cn.com.telnevan.i.exam_gk.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.exam_gk.bean.ExamPaper;

import java.io.File;

public interface ExamContract {

    /**
     * Besides the methods below, it inherits downloadVideo from ExamBasePresenter.
     */
    interface Presenter extends ExamBasePresenter {
        /**
         * 下载考试内容并打开考试
         * @param url 考试下载地址
         * @param type 考试类型
         * @param ua 断点续考对象
         */
        void loadExamPaper(String url,Integer type,ExamResultDetail ua);
        /**
         * 结束考试并返回获取 ExamResult 地址
         */
        void finishExam(ExamPaper examPaper,boolean showDialog);

        void loadUserAnswers(String url);

        void loadExamAnswer(String url);


        void loadPaper(String url);

        void downloadAttachFile(String s,String s1);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 获取试卷内容
         */
        void loadExamPaperResult(ExamPaper examPaper, ExamResultDetail ua);

        void loadExamPaperFail(String msg);

        /**
         * 结束考试并返回结果会复
         */
        void finishExamResult(FinishExamBean bean);

        void finishExamFail();

        //获取当前已保存的答案并覆盖到客观题。
        void loadUserAnswersResult(String answer);

        //获取考试答案并覆盖到客观题。
        void loadExamAnswerResult(String answer);

        //加载被阅卷的考试试卷
        void loadPaperResult(String s);

        //错误
        void onServiceError(ExamPaper examPaper, String errMsg,Object o,String class_name);

        /**
         * Gets a local media file to play.
         */
        void startMediaPlayer(File file);

        void loadPaperFail(String s);
    }

    /**
     * Extended by both this Presenter and ExamResultContract.Presenter, so both offer
     * downloadVideo.
     */
    interface ExamBasePresenter extends BasePresenter {
        /**
         * 下载视频
         * @param url //下地址
         * @param localPath //保存本地地址
         * @param openVideo //下载完成后是否用本地播放器查看
         */
        void downloadVideo(String url, String localPath, boolean openVideo);
    }

}
