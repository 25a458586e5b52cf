/*
 * Loads the courseware learning info for one course and class in a single GET and passes it to a
 * LoadDataListener. Both the network reply and a cached copy go through notifyListener, which
 * delivers the list and then signals that everything is loaded, because the request carries no
 * page value. Failures are logged, toasted, broadcast on RxBus and sent to ErrorModel.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.cws.CourseData;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.ErrorModel;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;
import cn.com.telnevan.i.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe: 课件播放Model
 */

public class CoursewarePlayModel extends BaseModel {

    /**
     * Path of the learning-info endpoint, appended to the API host.
     */
    private static String CWS_MODULE = "/App_Study/App_Study/GetLearnInfo";

    protected int pageCount = 3;

    /**
     * 课件播放
     *
     * @param CourseID     课程id
     */
    public void getCoursewareModules(final String clazzId, final String classGradeId, final String CourseID,
                                     final String authority, final LoadDataListener listener) {

        String url = "https://api.learning.example" + CWS_MODULE;

        GetRequest getRequest = OkGo.get(url);

        getRequest.params("clazzId", clazzId);
        getRequest.params("classGradeId", classGradeId);
        getRequest.params("courseID", CourseID);
        getRequest.params("authority", authority);

        getRequest.tag(this);
        getRequest.execute(new JsonCallback<CourseData>() {
            @Override
            public void onSuccess(CourseData data, Call call, Response response) {

                notifyListener(data, response, listener);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Errors are reported only while the device has a connection; when offline nothing
                // is toasted, broadcast or sent, and the listener gets no call.
                if (NetworkUtils.isConnected()) {
                    try {
                        // Reading the error body can throw, for instance when there is no
                        // response; the try keeps that from stopping the toast and the event
                        // below.
                        new ErrorModel().sendError(response, response.body().string().trim());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ToastUtils.toastError(null);
                    RxBus.getDefault().post(new NetworkErrorEvent(response, e,
                            "CoursewarePlayFragmet"));
                }
            }

            @Override
            public void onCacheSuccess(CourseData data, Call call) {
                super.onCacheSuccess(data, call);
                // Cached data comes with no HTTP response, so null is passed; it reaches onFail
                // and sendError if the cached copy is not marked Success.
                notifyListener(data, null, listener);
            }
        });

    }


    private void notifyListener(CourseData data, Response response, LoadDataListener listener) {
        if (data != null && data.Success) {
            if (data.Data != null && !data.Data.isEmpty()) {
                listener.onSuccess(data.Data);
                // The whole list arrives in one reply, so onLoadAll follows onSuccess at once to
                // stop any further loading.
                listener.onLoadAll();

            } else {
                Logger.i("已加载全部数据。");
                listener.onLoadAll();
            }

        } else {
            Logger.i("HTTP响应失败！");
            listener.onFail(response);
            ToastUtils.toastError(data);
            RxBus.getDefault().post(new NetworkErrorEvent(response, null,
                    "CoursewarePlayFragmet"));
            new ErrorModel().sendError(response,
                    JSONObject.toJSONString(data));
        }
    }

}
