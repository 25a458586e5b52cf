/*
 * Adds the write-side calls of the question room to the detail and delete calls inherited from
 * QuestionModel: searching for similar questions, saving a question or an answer, uploading
 * attachment files, posting a reply, and marking a question as chosen. Each method builds one OkGo
 * request, tags it with this model and reports to the listener it is given. Most success callbacks
 * test the HTTP status first and then the bean's Success flag before calling onSuccess. Question
 * and answer saves send a JSON body built from ParamsUtils.getMap(), while the others send form
 * parameters. Transport errors mostly go out as a NetworkErrorEvent tagged QuestionBaseFragment
 * rather than to the listener.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.Accessory;
import cn.com.telnevan.i.bean.my_study.qa.QuestionList;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.RxBus;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionAnswerModel extends QuestionModel {
    /**
     * 查询问题列表
     *
     * @param keyword
     * @param roomId
     * @param loadDataListener
     */
    public void onLoadQuestionsList(String keyword, @NonNull String roomId, final LoadDataListener loadDataListener) {
        String url = "https://api.school.example/qa/home/room/question/new/sames/json";
        PostRequest post = OkGo.<QuestionList>post(url);
        // The form parameters here carry an underscore prefix, unlike those of the other calls in
        // this file.
        post.params("_roomId", roomId)
                .params("_keyword", keyword);
        post.tag(this);
        post.execute(new JsonCallback<QuestionList>() {
            @Override
            public void onSuccess(QuestionList questions, Call call, Response response) {
                // There are three outcomes. A non-200 status fails, and a Success reply with at
                // least one question goes to onSuccess. Anything else fails too, so an empty
                // search result reaches the listener as onFail rather than as an empty list.
                if (response.code() != 200) {
                    loadDataListener.onFail(response);
                } else if (questions != null && questions.Success && questions.questions != null && !questions.questions.isEmpty()) {
                    loadDataListener.onSuccess(questions.questions);
                } else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Transport errors also reach the listener here, with response possibly null, so
                // the caller hears back from a search on this path too.
                loadDataListener.onFail(response);
            }
        });
    }


    /**
     * 提交问题
     *
     * @param clazzId              班级id
     * @param text
     * @param content
     * @param fileList             图片地址
     * @param loadObjectListener
     */
    public void submitQuestion(String clazzId, String text, String content, List<String> fileList, String targetQuestionId, final LoadObjectListener<BaseBean> loadObjectListener) {
        // The JSON body is the map from ParamsUtils.getMap() with the question fields added,
        // serialized whole by fastjson.
        Map map = ParamsUtils.getMap();
        map.put("clazzId", clazzId);
        map.put("title", text);
        map.put("description", content);
        // courseId is read from stored preferences rather than taken as an argument, so it follows
        // the course last saved there.
        map.put("courseId", EduSharedPreferences.getCourseID());
        map.put("targetQuestionId", targetQuestionId); // 追问时为原问题 id（null 不发送）
        // A null fileList leaves the key out, while an empty list is still sent as an empty array.
        if (fileList != null) {
            map.put("fileList", fileList);
        }
        // upJson makes the serialized map the raw request body instead of form fields.
        PostRequest post = OkGo.<BaseBean>post("https://api.school.example/QuestionRoom/QuestionRoom/QuestionSave")
                .upJson(JSON.toJSONString(map));
        post.tag(this);
        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                } else if (bean.Success) {
                    loadObjectListener.onSuccess(bean);
                } else {
                    loadObjectListener.onFail(response, bean.Msg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // On this path the listener gets no call; subscribers to NetworkErrorEvent handle
                // the failure instead.
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "QuestionBaseFragment"));

            }
        });
    }

    /**
     * 上传附件
     *
     * @param fileList
     * @param questionId
     * @param loadObjectListener
     */
    public void uploadingAnswerAccessory(List<String> fileList, @NonNull String questionId, final LoadObjectListener<Accessory> loadObjectListener) {
        // fileList must be non-null, since the loop walks it; each path becomes a File with no
        // further checks.
        List<File> fileImageFileList = new ArrayList<>();
        for (String path : fileList) {
            File file = new File(path);
            fileImageFileList.add(file);
        }

        String url = "https://api.school.example/Base_SysManage/Common/UploadFileQuestionAPP";
        PostRequest post = OkGo.<Accessory>post(url);
        post.params("type", "question");
        // Every file goes under the same multipart key "file" in one request, beside
        // type=question.
        post.addFileParams("file", fileImageFileList);
        post.tag(this);
        post.execute(new JsonCallback<Accessory>() {
            @Override
            public void onSuccess(Accessory accessory, Call call, Response response) {
                // One combined test: a non-200 status, a null body or Success false all end in
                // onFail without a message.
                if (response.code() == 200 && accessory != null && accessory.Success) {
                    loadObjectListener.onSuccess(accessory);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // As with the other save calls here, transport errors reach only NetworkErrorEvent
                // subscribers, not the listener.
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "QuestionBaseFragment"));
            }
        });
    }

    /**
     * 提交回答
     *
     * @param questionId       问题id
     * @param content
     * @param tempFileNameList 上传文件的地址
     * @param loadObjectListener
     */
    public void submitAnswer(@NonNull String questionId, String content, String parentId, ArrayList<String> tempFileNameList, final LoadObjectListener<BaseBean> loadObjectListener) {
        Map map = ParamsUtils.getMap();
        map.put("questionId", questionId);
        map.put("description", content);
        map.put("fileList", tempFileNameList);
        // Like submitQuestion, the map is serialized and sent as the JSON body rather than as form
        // fields.
        PostRequest post = OkGo.<BaseBean>post("https://api.school.example/QuestionRoom/QuestionRoom/AnswerSave")
                .upJson(JSON.toJSONString(map));
        post.tag(this);
        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // The checks follow the same order as in submitQuestion: status first, then
                // Success, with Msg passed on when the save is rejected.
                if (response.code() != 200) {
                    loadObjectListener.onFail(response);
                } else if (bean.Success) {
                    loadObjectListener.onSuccess(bean);
                } else {
                    loadObjectListener.onFail(response, bean.Msg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "QuestionBaseFragment"));
            }
        });
    }

    /**
     * 回复评论
     * @param answerId
     * @param replyAccountId 回复人id
     * @param replyAccountAlias 回复人昵称
     * @param content
     * @param listener
     */
    public void onReply(@NonNull String answerId, String replyAccountId, String replyAccountAlias,  String content, final LoadObjectListener<BaseBean> listener) {
        String url = "https://api.school.example/qa/home/room/question/answer/replys/save";
        PostRequest post = OkGo.<BaseBean>post(url);
        // answerId is sent under the parameter name replyId.
        post.params("content", content)
                .params("replyId", answerId);

        post.tag(this);
        // The reply target fields are added only when non-null, so with both null the request
        // carries only content and replyId.
        if (replyAccountId != null )post.params("replyAccountId", replyAccountId);
        if (replyAccountAlias != null )post.params("replyAccountAlias", replyAccountAlias);
        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean been, Call call, Response response) {
                if (response.code() != 200) {
                    listener.onFail(response);
                } else if (been != null && been.Success) {
                    listener.onSuccess(been);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Transport errors reach NetworkErrorEvent subscribers only; the listener gets no
                // call.
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "QuestionBaseFragment"));
            }
        });
    }

    /**
     * 精选
     * @param questionId
     * @param content
     * @param listener
     */
    public void onChoiceness(@NonNull String questionId, String content, final LoadObjectListener<BaseBean> listener) {
        // questionId becomes the last path segment of the URL rather than a parameter; content
        // goes as a form field.
        String url = "https://api.school.example/qa/home/room/question/updateclassic/" + questionId;
        PostRequest post = OkGo.<BaseBean>post(url);
        post.params("content", content);
        post.tag(this);
        post.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean been, Call call, Response response) {
                // The checks are the same as in onReply: status first, then a non-null bean with
                // Success set.
                if (response.code() != 200) {
                    listener.onFail(response);
                } else if (been != null && been.Success) {
                    listener.onSuccess(been);
                } else {
                    listener.onFail(response);
                }
            }
        });
    }


}
