/*
 * Loads the answers and appended questions of one question, and submits and reads votes on its
 * choices, reporting results to a listener given with each call. It extends QuestionModel and adds
 * page counters that initAnswer and initAddQuestion reset to 1 before each first-page request.
 * Callbacks check the HTTP code or the body's flags before handing data on. Network errors are
 * also broadcast on RxBus as a NetworkErrorEvent labelled with a screen name, so subscribers learn
 * of failures as well as the listener.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.Answer;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.bean.my_study.qa.QuestionList;
import cn.com.telnevan.i.bean.my_study.qa.VoteUserInfo;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class CommonQuestionModel extends QuestionModel {
    /**
     * Page sent by initAnswer; within this class it is only ever set to 1.
     */
    private int pageAnswer = 1;
    private int pageAddQuestion = 1;
    /**
     * Page size of 500 used by both list requests: it is the limit parameter for answers and the
     * pageCount query parameter for appended questions.
     */
    private int pageCount = 500;

    public void initAnswer(String questionId, final LoadDataListener<Answer> loadDataListener) {
        pageAnswer = 1;
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/QuestionRoom/QuestionRoom/QuestionAnswer");
        // Paging here goes in query parameters, for example questionId=q1&page=1&limit=500, unlike
        // initAddQuestion, which puts the page in the path.
        getRequest.params("questionId", questionId)
                .params("page", pageAnswer)
                .params("limit", pageCount);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<Answer>() {
            @Override
            public void onSuccess(Answer answerLists, Call call, Response response) {
                if (answerLists != null && answerLists.Data != null) {
                    // A parsed body whose Data list is empty means there is nothing to show, and
                    // it is reported as onLoadAll.
                    if (answerLists.Data.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(answerLists.Data);
                    }
                } else {
                    loadDataListener.onFail(response);
                }

            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                // After the default handling, the failure is posted on RxBus, so a subscriber can
                // react even though no listener method is called here.
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                        "QuestionDetailFragment"));

            }
        });
    }

    public void initAddQuestion(String questionId, final LoadDataListener<Question> loadDataListener) {
        pageAddQuestion = 1;
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/" + questionId
                        + "/appendquestions/list/" + pageAddQuestion + "?pageCount=" + pageCount);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<QuestionList>() {
            @Override
            public void onSuccess(QuestionList questionList, Call call, Response response) {
                // A non-200 status fails before the body is examined; after that, the body must be
                // present, marked Success and carry a non-null appendQuestions list.
                if (response.code() != 200) {
                    loadDataListener.onFail(response);
                } else if (questionList != null && questionList.Success == true && questionList.appendQuestions != null) {
                    if (questionList.appendQuestions.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(questionList.appendQuestions);
                    }
                } else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                        "QuestionDetailFragment"));

            }
        });
    }

    /**
     * 提交投票
     */
    public void submitVote(String questionId, String choices,
                           final LoadObjectListener<BaseBean> loadObjectListener) {


        PostRequest getRequest = OkGo.post(
                "https://api.learning.example" + "/qa//home/room/question/answer/vote/" + questionId);

        getRequest.tag(this);
        // Chosen options are sent as the _choices form field, in whatever form the caller built
        // into the string.
        getRequest.params("_choices", choices);

        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean postResult, Call call, Response response) {

                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                } else if (!postResult.Success) {
                    loadObjectListener.onFail(response, postResult.Msg);
                } else {
                    loadObjectListener.onSuccess(postResult);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                        "VoteQuestionFragment"));
            }
        });

    }

    public void loadVoterData(final String label, String questionId, String questionChoiceId,
                              final LoadObjectListener<VoteUserInfo> loadObjectListener) {
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/choice/users/" + questionId + "/" +
                        questionChoiceId + "/json?offset=0&count=1000");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<VoteUserInfo>() {
            @Override
            public void onSuccess(VoteUserInfo voteUserInfo, Call call, Response response) {

                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                } else if (!voteUserInfo.Success) {
                    loadObjectListener.onFail(response, voteUserInfo.Msg);
                } else {
                    // The caller's label is copied onto the result, so that when several choices
                    // load at once each reply can be matched to its choice.
                    voteUserInfo.label= label;
                    loadObjectListener.onSuccess(voteUserInfo);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                        "VoteQuestionFragment"));
            }
        });

    }


}
