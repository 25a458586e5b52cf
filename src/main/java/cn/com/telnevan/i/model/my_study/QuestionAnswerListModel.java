/*
 * Pages through the question-and-answer list held on the server, keeping the filters and the
 * current page number in fields that every call shares. refreshData stores new filters and
 * restarts at page 1, while loadMore advances the page and reuses whatever filters the last
 * refreshData stored. Both end in getCoursewareModules, which sends a GET built from those fields
 * and routes the reply: non-empty data goes to onSuccess, an empty page to onLoadAll, and a
 * rejected reply to onFail. Any failure steps the page back, so the next loadMore asks for the
 * same page again.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.qa.QAModule;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.ErrorModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionAnswerListModel extends BaseModel {
    /**
     * 显示我的所有问答、视频
     */
    private String which = "all"; //"my"
    /**
     * One-based: a refresh followed by two loadMore calls requests pages 1, 2 and 3.
     */
    private int page = 1;
    /**
     * Sent as "limit", the number of items asked for on each page.
     */
    private int pageCount = 10;
    private String clazzId; //班级id
    private String classGradeId;
    private String CourseID;

    public void refreshData(@NonNull String clazzId, String which,
                            String classGradeId, String CourseID,
                            LoadDataListener listener) {
        this.clazzId = clazzId;
        this.which = which;

        this.classGradeId = classGradeId;
        this.CourseID = CourseID;

        // Reset so that a refresh starts from the first page however far loadMore had gone.
        this.page = 1;
        getCoursewareModules(listener);

    }

    public void loadMore(LoadDataListener listener) {
        // Incremented before the request; both failure paths decrement it again.
        this.page++;
        getCoursewareModules(listener);
    }

    protected void getCoursewareModules(final LoadDataListener listener) {
        String requestUrl = "https://api.school.example/QuestionRoom/QuestionRoom/QuestionList";

        GetRequest quest = OkGo.<QAModule>get(requestUrl);
        // keywords is always sent empty, so this list is never filtered by text.
        quest.params("which", which)
                .params("clazzId", clazzId)
                .params("keywords", "")
                .params("page", page)
                .params("limit", pageCount)
                .params("classGradeId", classGradeId)
                .params("courseID", CourseID);
        quest.tag(this);
        quest.execute(new JsonCallback<QAModule>(QAModule.class) {
            @Override
            public void onSuccess(QAModule qaData, Call call, Response response) {
                if (null != qaData && qaData.Success) {
                    // A successful reply with null or empty Data means there are no more items,
                    // and onLoadAll lets the listener stop paging.
                    if (null != qaData.Data && qaData.Data.size() != 0) {
                        listener.onSuccess(qaData.Data);
                    } else {
                        listener.onLoadAll();
                    }
                } else {
                    new ErrorModel().sendError(response, JSONObject.toJSONString(qaData));
                    ToastUtils.toastError(qaData);
                    RxBus.getDefault().post(new NetworkErrorEvent(response, null, "QuestionAnswerListFragment"));
                    // Never goes below 1. For example, a failed page 3 returns page to 2, so the
                    // next loadMore retries 3.
                    if (page > 1) page--;
                    listener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                try {
                    // If response is null or its body can't be read, the exception is caught and
                    // printed, so the toast, rollback and event below still run.
                    new ErrorModel().sendError(response, response.body().string().trim());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ToastUtils.toastError(null);
                if (page > 1) page--;
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "QuestionAnswerListFragment"));
            }
        });
    }
}
