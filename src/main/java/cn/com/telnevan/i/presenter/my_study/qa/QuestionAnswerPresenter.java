/*
 * Backs the screens that ask, add to, answer and reply to questions. Attachment uploads, question
 * and answer submissions, replies and the choiceness flag all go through one QuestionAnswerModel,
 * and the matching callbacks drive toasts, the loading indicator and result hooks on the view. One
 * View interface serves several screens. For that reason the two loaders deliver their data only
 * when the view also implements CommonQuestionView or SuperadditionQuestionView. start() loads
 * nothing, so each request begins only when the screen calls its method.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionAnswerContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.QuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class QuestionAnswerPresenter implements QuestionAnswerContract.Presenter {

    private QuestionAnswerContract.View mView;

    private QuestionAnswerModel mModle = new QuestionAnswerModel();

    public QuestionAnswerPresenter(QuestionAnswerContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onLoadQuestionsList(String qustionId) {
        // The room id comes from the view, while the question id is an argument.
        mModle.onLoadQuestionsList(qustionId, mView.getRoomId(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> questions) {
                // Only a CommonQuestionView can take the list; for any other view the result is
                // dropped. Failure and end-of-data are ignored as well.
                if (mView instanceof QuestionAnswerContract.CommonQuestionView) {
                    ((QuestionAnswerContract.CommonQuestionView) mView).onLoadQuestionsDataResult(questions);
                }
            }

            @Override
            public void onFail(Response response) {

            }

            @Override
            public void onLoadAll() {

            }
        });
    }

    @Override
    public void uploadingQuestionAccessory(List<String> mOriFileNameList) {
        mView.showLoading();
        // Both upload methods use the model's uploadingAnswerAccessory. This one passes the view's
        // room id as the target id, and the other passes the view's question id.
        mModle.uploadingAnswerAccessory(mOriFileNameList, mView.getRoomId(), new LoadObjectListener<Accessory>() {
            @Override
            public void onSuccess(Accessory accessory, Object... o) {
                // The returned Accessory goes to the view before the indicator closes; a failure
                // shows a fixed upload-failed toast instead.
                mView.uploadingSuccess(accessory);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast("上传附件失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void uploadingAnswerAccessory(List<String> mOriFileNameList) {
        mView.showLoading();
        mModle.uploadingAnswerAccessory(mOriFileNameList, mView.getQuestionId(), new LoadObjectListener<Accessory>() {
            @Override
            public void onSuccess(Accessory accessory, Object... o) {
                mView.uploadingSuccess(accessory);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast("上传附件失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void submitQuestion(String clazzId, String questionType, String mQuestionContent, List<String> mFileNameList) {
        // The question id from the view is sent along with the caller's class id, type, text and
        // file names. No loading indicator is shown for this request.
        mModle.submitQuestion(clazzId, questionType, mQuestionContent, mFileNameList, mView.getQuestionId(), new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
            }

            @Override
            public void onFail(Response response, Object... o) {
                // The first extra value from the listener is appended to the failure toast as the
                // reason.
                mView.showToast("提交失败 " + o[0]);
            }
        });
    }

    @Override
    public void onLoadQuestionData(String questionId) {
        mView.showLoading();
        mModle.loadQuestionData(questionId, new LoadObjectListener<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion commonQuestion, Object... o) {
                // Only a SuperadditionQuestionView receives the loaded question, but the indicator
                // closes for any view, on success and on failure.
                if (mView instanceof QuestionAnswerContract.SuperadditionQuestionView) {
                    ((QuestionAnswerContract.SuperadditionQuestionView) mView).onLoadQuestionDataResult(commonQuestion);
                }
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.closeLoading();
            }
        });
    }

    @Override
    public void submitAnswer(String questionId, String answerType, String mQuestionContent, ArrayList<String> mFileNameList) {
        mModle.submitAnswer(questionId, answerType, mQuestionContent, mFileNameList, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.showToast(R.string.submit_success);
                // Answers, replies and choiceness changes all reuse submitQuestionResult as their
                // success hook, so the view handles every submission through one method.
                mView.submitQuestionResult();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast("提交失败, " + o[0]);
            }
        });
    }

    @Override
    public void onReply(String answerId, String targetId, String targetAlias, String replyMsg) {
        mView.showLoading();
        // Loading is shown for the reply request and closed on both outcomes, after the success
        // toast and result hook.
        mModle.onReply(answerId, targetId, targetAlias, replyMsg, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast("提交失败 ");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onChoiceness(String choiceness, String id) {
        mView.showLoading();
        // The model takes the id first, so the two arguments are passed in the reverse of this
        // method's order.
        mModle.onChoiceness(id, choiceness, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.showToast(R.string.submit_success);
                mView.submitQuestionResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast("提交失败");
                mView.closeLoading();
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }
}
