/*
 * Adds voting to the shared question logic. submitVote sends the chosen options for the view's
 * question, and loadVoterData fetches the users behind one choice. Both failure paths show a
 * generic not-submitted toast, then any extra message the listener passed.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.VoteUserInfo;
import cn.com.telnevan.i.contract.QuestionContract;
import cn.com.telnevan.i.listener.LoadObjectListener;

import okhttp3.Response;

public class VoteQuestionPresenter extends QuestionBasePresenter implements QuestionContract.VotePresenter {

    /**
     * Kept as VoteView because the base class holds only the general View type, and privately.
     */
    private QuestionContract.VoteView mView;

    public VoteQuestionPresenter(QuestionContract.VoteView view) {
        super(view);
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void submitVote(String choices) {
        mView.showLoading();
        // The choices go as one string, in whatever form the caller built it. The indicator closes
        // on both outcomes.
        mModle.submitVote(mView.getQuestionId(), choices, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.submitVoteResult();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.no_submit_success);
                if (o.length > 0) {
                    // Concatenating with an empty string turns the first extra value into text; a
                    // null value shows as the word null.
                    mView.showToast(o[0] + "");
                }
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadVoterData(String label, String choiceId) {
        // The label and choice id come from the caller and the question id from the view. No
        // loading indicator is shown for this request.
        mModle.loadVoterData(label, mView.getQuestionId(), choiceId, new LoadObjectListener<VoteUserInfo>() {
            @Override
            public void onSuccess(VoteUserInfo voteUserInfo, Object... o) {
                mView.loadVoterDataResult(voteUserInfo);
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.no_submit_success);
                if (o.length > 0) {
                    mView.showToast(o[0] + "");
                }
            }
        });
    }
}
