package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.bean.my_study.qa.VoteUserInfo;

import java.util.List;

/**
 * Question detail contract in two variants: a base Presenter and View handle loading, deleting and
 * file download for one question, CommonPresenter and CommonView add paged answers and follow-up
 * questions, and VotePresenter and VoteView add voter info and voting. Each sub-view extends the
 * base View, bound to the base Presenter type through BaseView.
 */
public interface QuestionContract {

    interface View extends BaseView< QuestionContract.Presenter> {
        String getQuestionId();

        void initView(CommonQuestion commonQuestion);

        void showLoading();

        void closeLoading();

        void deleteQuestionResult();

        void showToast(Object o);
    }

    interface Presenter extends BasePresenter {
        void initQuestion();

        void deleteQuestion(String questionId, String roomId,boolean isAnonymous);

        void onDownLoadFile(String url, String path);
    }

    interface CommonPresenter extends QuestionContract.Presenter{
        void initAnswer();

        void initAddQuestion();
    }

    /**
     * Answers and follow-up questions each get their own init, empty, all-loaded and add
     * callbacks; the presenter is still handled as the base Presenter type through View.
     */
    interface CommonView extends QuestionContract.View {
        void initAnswerResult(List<Answer> answers);

        void onLoadAnswerEmpty();

        void onLoadAnswerAll();

        void addAnswerData(List<Answer> answers);

        void initAddQuestion(List<Question> questions);

        void onLoadAddQuestionEmpty();

        void onLoadAddQuestionAll();

        void addAddQuestionData(List<Question> questions);
    }

    /**
     * loadVoterData takes roomId and userId explicitly, while submitVote takes only the question
     * id.
     */
    interface VotePresenter extends QuestionContract.Presenter{

        void loadVoterData(String roomId, String userId);

        void submitVote(String questionId);
    }

    interface VoteView extends QuestionContract.View {
        void loadVoterDataResult(VoteUserInfo voteUserInfo);

        void submitVoteResult();
    }
}
