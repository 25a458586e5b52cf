package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.bean.my_study.qa.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Question-and-answer contract with one Presenter for uploading pictures as accessories,
 * submitting questions, answers and replies, and loading questions; the base View reports uploads
 * as Accessory objects and exposes room and question ids, and two sub-views add list and
 * single-question results.
 */
public interface QuestionAnswerContract {
    interface View extends BaseView<Presenter> {

        void submitQuestionResult();

        void showLoading();

        void closeLoading();

        void uploadingSuccess(Accessory accessory);

        void showToast(Object msg);

        String getRoomId();

        String getQuestionId();
    }

    interface Presenter extends BasePresenter {

        void uploadingAnswerAccessory(List<String> pictureList);

        void uploadingQuestionAccessory(List<String> pictureList);

        /**
         * submitAnswer needs an ArrayList of accessory ids, while submitQuestion accepts any List.
         */
        void submitAnswer(String content, String questionId, String roomId,ArrayList<String> accessoryIds);

        void submitQuestion(String content, String title, String roomId,List<String> accessoryIds);

        void onChoiceness(String type,String questionId);

        void onLoadQuestionsList(String roomId);

        void onLoadQuestionData(String questionId);

        /**
         * Here the accessory ids arrive as one String, not a list.
         */
        void onReply(String type,String accessoryIds, String content, String questionId);
    }

    /**
     * Sub-views extend the base View, so they keep its BaseView<Presenter> binding.
     */
    interface CommonQuestionView extends QuestionAnswerContract.View {
        void onLoadQuestionsDataResult(List<Question> questions);
    }

    interface SuperadditionQuestionView extends QuestionAnswerContract.View {
        void onLoadQuestionDataResult(CommonQuestion commonQuestion);
    }
}
