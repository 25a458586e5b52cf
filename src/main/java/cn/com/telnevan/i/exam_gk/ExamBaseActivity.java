/*
 * Base for exam screens: it holds the parent presenter that callers hand over through
 * setParentPresenter, the result code that makes the exam list reload, and a helper that
 * normalises answer separators.
 */
package cn.com.telnevan.i.exam_gk;

import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.exam_gk.contract.ExamContract;

/**
 * 考试界面基类：父 presenter（下载音视频）、刷新考试列表的返回码、答案工具
 */
public abstract class ExamBaseActivity extends BaseActivity {

    /** 返回考试列表时要求刷新 */
    public static final int RESULT_CODE_REFRESH_EXAM = 100;

    protected ExamContract.ExamBasePresenter mPresenter;

    public void setParentPresenter(ExamContract.ExamBasePresenter presenter) {
        mPresenter = presenter;
    }

    public static class AnswerUtils {
        /** 全角逗号换成半角，答案按 "," 分隔比较 */
        public static String replaceCommas(String answer) {
            // Only the full-width comma is mapped, e.g. "A，B" becomes "A,B"; null passes through
            // unchanged.
            return answer == null ? null : answer.replace('，', ',');
        }
    }
}
