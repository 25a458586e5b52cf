/*
 * Manages one activity's quiz dialogs: ExamDialog for the question, ExamParseDialog for the
 * explanation, and the static signature generator that both dialogs use in their request URLs.
 * showExamDialog records the current VideoCwTag and, when the answer request succeeds, keeps the
 * correct answer in currentExamRightAnswer. showExamParseDialog reads that tag's quizId, so a
 * showExamDialog call must come first.
 */
package cn.com.telnevan.i.courseware;

import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.bean.my_study.cws.ExamAnswer;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwTag;
import cn.com.telnevan.i.utils.MD5Utils;

import com.orhanobut.logger.Logger;

import java.util.Date;

/**
 * 弹出 测验题目 和 测验解析
 */

public class ExamPaperManager {

    public VideoCwTag videoCwTag;
    public static final String EXAM_BASE_URL = "https://api.example/exam-admin";

    private ExamDialog mExamDoalog;
    private ExamParseDialog mExamParseDialog;
    public String currentExamRightAnswer;
    private BaseActivity activity;
    private ExamDialog.OnJsListener onJsListener;
    private ExamParseDialog.Callback callback;

    public ExamPaperManager(BaseActivity activity, ExamDialog.OnJsListener onJsListener, ExamParseDialog.Callback callback) {
        this.activity = activity;
        this.onJsListener = onJsListener;
        this.callback = callback;
    }

    /**
     * Each call makes a new dialog and replaces mExamDoalog, so goBack and hide act only on the
     * latest one; any exception while showing is caught and dropped.
     */
    public synchronized void showExamDialog(VideoCwTag videoCwTag) {

        try {
            this.videoCwTag = videoCwTag;
            mExamDoalog = ExamDialog.newInstance();
            mExamDoalog.setOnJsListener(onJsListener);

            if (!mExamDoalog.isVisible()) {
                mExamDoalog.show(activity.getSupportFragmentManager(), "exam");
                mExamDoalog.loadExamPaper(videoCwTag.quizId, new OnResponseListener<ExamAnswer>() {
                    @Override
                    public void onSuccess(ExamAnswer data, String msg) {
                        // Until this arrives, the previous quiz's answer, or null, remains.
                        currentExamRightAnswer = data.answer;
                    }
                });
            }

        } catch (Exception e) {

        }

    }

    public void letExamDialogGoBack() {
        if (mExamDoalog != null) {
            mExamDoalog.goBack();
        }
    }

    public void hideExamDialog() {
        if (mExamDoalog != null) {
            mExamDoalog.dismissAllowingStateLoss();
        }
    }

    public void showExamParseDialog(int isRight, String userAnswer) {
        mExamParseDialog = ExamParseDialog.newInstance(isRight);
        mExamParseDialog.setCallback(callback);
        mExamParseDialog.show(activity.getSupportFragmentManager(), "exam_parse");
        mExamParseDialog.loadExamParsePaper(videoCwTag.quizId, userAnswer);
    }

    public void hideExamParseDialog() {
        if (mExamParseDialog != null) {
            mExamParseDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Exam admin 额外接入
     *
     * @param selfCode 中心关于外部接入 允许快速访问的code
     */
    public static String[] generate(String selfCode) {
        // Returns {selfCode, expiry, signature}, or null for a null selfCode or when hashing
        // throws. The expiry is now plus 3,600,000 ms, one hour, so at a time of 1,000 ms it is
        // 3,601,000.
        if (selfCode != null) {
            long expires = new Date().getTime() + 3600000;// + 1hour
            String prikey = "xx@ddXXX";
            try {
                // The signature is the MD5 of selfCode, then the MD5 of the key, then the expiry,
                // joined in that order.
                String md5 = selfCode + MD5Utils.encodeMD5String(prikey) + expires;
                md5 = MD5Utils.encodeMD5String(md5);
                Logger.i("0: " + selfCode + "\n" + "1: " + expires + "\n" + "2: " + md5);
                return new String[]{selfCode, expires + "", md5};
            } catch (Exception e) {
            }
        }
        return null;

    }
}
