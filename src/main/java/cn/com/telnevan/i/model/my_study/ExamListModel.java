/*
 * Loads the exam papers for a course and student, and checks whether an exam's result view can be
 * opened, reporting to listeners given with each call. refreshData and loadMore both delegate to
 * getCoursewareModules, which builds its query only from the ids and authority passed in. A failed
 * reply is logged, toasted, broadcast on RxBus with the ExamListFragment label and sent to
 * ErrorModel before the listener gets onFail.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.exam.ExamData;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.ErrorModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class ExamListModel extends BaseModel {

    private int page = 1;
    private int pageCount = 5;

    /**
     * @param CourseID     课程id
     */
    public void refreshData(final String clazzId, final String studentId, final String classGradeId,
                            final String CourseID,
                            final String authority, final LoadDataListener listener) {
        page = 1;
        getCoursewareModules(clazzId, studentId, classGradeId, CourseID, authority, listener);
    }

    public void loadMore(final String clazzId, final String studentId, final String classGradeId,
                         final String CourseID,
                         final String authority, final LoadDataListener listener) {
        getCoursewareModules(clazzId, studentId, classGradeId, CourseID, authority, listener);
    }

    protected void getCoursewareModules(final String clazzId, final String studentId, final String classGradeId,
                                        final String CourseID,
                                        final String authority, final LoadDataListener listener) {


        // The query carries clazzId, studentId, classGradeId, courseID and authority, and the
        // callback is built with ExamData.class so the body is parsed into that bean.
        GetRequest getRequest = OkGo.get("https://api.learning.example"
                + "/App_Study/App_Study/CoursePaperList");
        getRequest.tag(this);
        getRequest.params("clazzId", clazzId);
        getRequest.params("studentId", studentId);
        getRequest.params("classGradeId", classGradeId);
        getRequest.params("courseID", CourseID);
        getRequest.params("authority", authority);
        getRequest.execute(new JsonCallback<ExamData>(ExamData.class) {

            @Override
            public void onSuccess(ExamData data, Call call, Response response) {
                if (data != null && data.Success) {
                    // A Success body with an empty or missing Data list counts as the end of the
                    // list and goes to onLoadAll, not onFail.
                    if (data.Data != null && data.Data.size() != 0) {
                        listener.onSuccess(data.Data);
                    } else {
                        Logger.i("已加载全部数据。");
                        listener.onLoadAll();
                    }

                } else {
                    Logger.i("HTTP响应失败！");
                    // Failure reporting runs before onFail, so the toast, the event and the error
                    // log are all issued before the listener reacts.
                    ToastUtils.toastError(data);
                    RxBus.getDefault().post(new NetworkErrorEvent(response, null,
                            "ExamListFragment"));
                    new ErrorModel().sendError(response,
                            JSONObject.toJSONString(data));
                    listener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Reading the body for the error log may throw; it is caught so the toast and
                // event still follow. Unlike failures in onSuccess, this path does not call the
                // listener.
                try {
                    new ErrorModel().sendError(response, response.body().string().trim());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ToastUtils.toastError(null);
                RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                        "ExamListFragment"));
            }
        });

    }


    public void onOpenExamRecord(int examId, final LoadObjectListener loadObjectListener) {
        // The exam id goes in the path; for example, examId 42 gives .../exam/view/result/json/42.
        String url = "https://api.learning.example" + "/exam-admin/home/my/exam/view/result/json/" + examId;
        GetRequest getRequest =
                OkGo.get(url);
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<BaseBean>(BaseBean.class) {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                if (baseBean != null && baseBean.Success) {
                    // Only the success flag matters, so the listener receives null.
                    loadObjectListener.onSuccess(null);
                } else {
                    new ErrorModel().sendError(response,
                            JSONObject.toJSONString(baseBean));
                    // Server-reported failures use the onFail overload with -1, while transport
                    // errors below call onFail with the response only.
                    loadObjectListener.onFail(response, -1);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                try {
                    new ErrorModel().sendError(response, response.body().string().trim());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Unlike the list request, transport errors here reach the listener but are
                // neither toasted nor broadcast.
                loadObjectListener.onFail(response);
            }
        });


    }

}
