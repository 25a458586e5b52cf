/*
 * Reads a single question's detail and deletes a question by id, and serves as the base that
 * QuestionAnswerModel extends. loadQuestionData sends a GET with questionId and passes the parsed
 * CommonQuestion on only when the status is 200 and Success is set. deleteQuestion posts a JSON
 * body and decides success from the bean alone. Both tag their request with this model, so it can
 * be cancelled by that tag.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.NonNull;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionModel extends BaseModel {

    /**
     * 获取问题详情数据
     *
     * @param questionId
     * @param loadObjectListener
     */
    public void loadQuestionData(@NonNull String questionId, final LoadObjectListener<CommonQuestion> loadObjectListener) {
        GetRequest quest = OkGo.<CommonQuestion>get("https://api.school.example/QuestionRoom/QuestionRoom/QuestionDetail");
        quest.params("questionId", questionId);
        quest.tag(this);
        quest.execute(new JsonCallback<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion commonQuestion, Call call, Response response) {
                // The status is checked first, so a bean parsed from a non-200 reply never reaches
                // onSuccess; a null bean or Success false also ends in onFail.
                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                } else if (commonQuestion != null && commonQuestion.Success) {
                    loadObjectListener.onSuccess(commonQuestion);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    /**
     * 删除问题
     *
     * @param questionId
     * @param roomId
     * @param loadObjectListener
     */
    public void deleteQuestion(@NonNull String questionId, String roomId, boolean isAdmin, final LoadObjectListener<BaseBean> loadObjectListener) {
        String requestUrl = "https://api.school.example/QuestionRoom/QuestionRoom/QuestionDel";//删除问题API

        Map map = ParamsUtils.getMap();
        // The body is the map from ParamsUtils.getMap() with questionId added, serialized by
        // fastjson and sent through upJson.
        map.put("questionId", questionId);
        PostRequest quest = OkGo.post(requestUrl);
        quest.upJson(JSON.toJSONString(map));
        quest.tag(this);
        quest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // There is no status check here: a null bean or Success false gives
                // onFail(response), and anything else gives onSuccess.
                if (bean != null && bean.Success) {
                    loadObjectListener.onSuccess(bean);
                } else {
                    loadObjectListener.onFail(response);
                }

            }
        });
    }

}
