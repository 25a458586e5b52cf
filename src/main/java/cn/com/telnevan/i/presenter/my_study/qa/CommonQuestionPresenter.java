/*
 * Adds the common-question screen's answer list and follow-up question list to the shared question
 * logic in QuestionBasePresenter, using the inherited model and the question id from the view.
 * Both loads pass results to the view, show a load-error toast on failure, and report end-of-data
 * as an empty state. Neither load touches the loading indicator.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionContract;
import cn.com.telnevan.i.listener.LoadDataListener;

import java.util.List;

import okhttp3.Response;

public class CommonQuestionPresenter extends QuestionBasePresenter implements QuestionContract.CommonPresenter {

    /**
     * Kept as the narrower CommonView type because the base class stores the view privately and
     * only as QuestionContract.View.
     */
    private QuestionContract.CommonView mCommonView;

    public CommonQuestionPresenter(QuestionContract.CommonView view) {
        super(view);
        this.mCommonView = view;
        // This runs after super(view), so the base class already holds the view when the presenter
        // is handed to it.
        mCommonView.setPresenter(this);
    }

    @Override
    public void initAnswer() {
        mModle.initAnswer(mCommonView.getQuestionId(), new LoadDataListener<Answer>() {
            @Override
            public void onSuccess(List<Answer> answers) {
                mCommonView.initAnswerResult(answers);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAnswerEmpty();
            }
        });
    }

    @Override
    public void initAddQuestion() {
        mModle.initAddQuestion(mCommonView.getQuestionId(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> questions) {
                mCommonView.initAddQuestion(questions);
            }

            @Override
            public void onFail(Response response) {
                mCommonView.showToast(R.string.load_error_msg);
            }

            @Override
            public void onLoadAll() {
                mCommonView.onLoadAddQuestionEmpty();
            }
        });
    }
}
