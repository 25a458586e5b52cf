/*
 * Adds one thing to the exam_gk base activity: a protected presenter that subclasses read as
 * mPresenter once setParentPresenter has stored it.
 */
package cn.com.telnevan.i.activity.exam;

import cn.com.telnevan.i.contract.ExamContract;

/**
 * 旧考试模块的基类：与 exam_gk 共用返回码和 AnswerUtils，只是父 presenter 的接口不同
 */
public abstract class ExamBaseActivity extends cn.com.telnevan.i.exam_gk.ExamBaseActivity {

    protected ExamContract.ExamBasePresenter mPresenter;

    public void setParentPresenter(ExamContract.ExamBasePresenter presenter) {
        mPresenter = presenter;
    }
}
