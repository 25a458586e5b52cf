/*
 * Fetches and changes the replies under one answer in the Q&A room over HTTP, reporting each
 * result to a listener passed with each call. loadReply resets a shared page counter to 1 and
 * loadReplyMore advances it, so paging must start with loadReply for pages to follow in order. The
 * other methods are one-shot requests that do not touch that counter. Every request is tagged with
 * this model instance, and each callback turns a null or unsuccessful body into onFail with the
 * raw response.
 */
package cn.com.telnevan.i.model.my_study;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.qa.Reply;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.JsonMapCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AnswerDetailsModel extends BaseModel {
    /**
     * Next page of replies to request, shared by loadReply, which resets it, and loadReplyMore,
     * which increments it.
     */
    private int pageAnswer = 1;
    /**
     * Number of replies asked for per page, sent as the pageCount query parameter.
     */
    private int pageCount = 100;

    public void refreshReplyCount(String answerId, final LoadObjectListener<String> loadObjectListener) {
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/answer/replys/count?_parentId=" + answerId);
        // Tagging with this instance lets OkGo cancel every request of this model together by its
        // tag.
        getRequest.tag(this);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    // The body is parsed into an untyped JSON map, not a bean, so the success flag
                    // is compared as the string "true" and the count is handed on in its string
                    // form.
                    Map<String, Object> map = (Map<String, Object>) JSON.parse(s);
                    if (map.get("success").toString().equals("true")) {
                        loadObjectListener.onSuccess(map.get("count").toString());
                    } else {
                        loadObjectListener.onFail(response);
                    }
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });

    }


    public void loadReply(String answerId, final LoadDataListener<Reply> loadDataListener) {
        // Restarting from page 1 lets a later loadReplyMore ask for page 2; for example, answerId
        // a1 yields .../replys/list/1?pageCount=100&_parentId=a1.
        pageAnswer = 1;
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/answer/replys/list/" + pageAnswer + "?pageCount="
                        + pageCount + "&_parentId=" + answerId);
        getRequest.tag(this);
        getRequest.execute(new JsonMapCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(List<Reply> replyList, Call call, Response response) {
                if (replyList != null) {
                    // An empty page means no replies remain, and it is reported through onLoadAll
                    // instead of onSuccess with an empty list.
                    if (replyList.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(replyList);
                    }
                } else {
                    loadDataListener.onFail(response);
                }
            }
        });
    }

    public void loadReplyMore(String answerId, final LoadDataListener<Reply> loadDataListener) {
        // The counter moves on before the request is sent, so after loadReply the first call asks
        // for page 2 and the next for page 3.
        pageAnswer++;
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/answer/replys/list/" + pageAnswer + "?pageCount="
                        + pageCount + "&_parentId=" + answerId);
        getRequest.tag(this);
        getRequest.execute(new JsonMapCallback<Reply>(Reply.class) {
            @Override
            public void onSuccess(List<Reply> replyList, Call call, Response response) {
                if (replyList != null) {
                    if (replyList.size() == 0) {
                        loadDataListener.onLoadAll();
                    } else {
                        loadDataListener.onSuccess(replyList);
                    }
                } else {
                    loadDataListener.onFail(response);
                }
            }
        });
    }

    public void deleteAnswer(String answerId, String questionId, final LoadObjectListener<BaseBean> loadObjectListener) {
        // Starts from the shared parameter map from ParamsUtils and adds the answer id; the whole
        // map is uploaded as the JSON request body.
        Map map = ParamsUtils.getMap();
        map.put("answerId",answerId);
        PostRequest getRequest = OkGo.post(
                "https://api.learning.example"+"/QuestionRoom/QuestionRoom/AnswerDel");
        getRequest.upJson(JSON.toJSONString(map));
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                // Success needs both a parsed body and its Success flag set; anything else,
                // including a null body, goes to onFail.
                if (baseBean != null && baseBean.Success) {
                    loadObjectListener.onSuccess(baseBean);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    public void setToGoodAnswer(String answerId, final LoadObjectListener<String> loadObjectListener) {
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/answer/update2good/" + answerId);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<BaseBean>((Type) Reply.class) {
            @Override
            public void onSuccess(BaseBean replyList, Call call, Response response) {
                if (replyList != null && replyList.Success) {
                    // Only the outcome matters here, so the listener gets null rather than any
                    // data.
                    loadObjectListener.onSuccess(null);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }

    public void onDeleteReply(String id, final LoadObjectListener<String> loadObjectListener) {
        GetRequest getRequest = OkGo.get(
                "https://api.learning.example" + "/qa/home/room/question/answer/replys/del/" + id);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<BaseBean>((Type) Reply.class) {
            @Override
            public void onSuccess(BaseBean replyList, Call call, Response response) {
                // Same rule as setToGoodAnswer: a parsed body with Success set counts as done, and
                // null is passed on.
                if (replyList != null && replyList.Success) {
                    loadObjectListener.onSuccess(null);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
        });
    }
}
