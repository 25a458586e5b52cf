/*
 * Fetches a home page course group for the selected exam project and a display position. The
 * parsed GroupProductBean goes to a LoadObjectListener on success. A missing body, a false Success
 * flag or a request error all lead to onFail with the Response.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.bean.products.GroupProductBean;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.EduSharedPreferences;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class HomePageCourseModel{

    public void getData(int shouPosition,final LoadObjectListener listener){
        GetRequest request = OkGo.get("https://api.learnhub.example/App/HomePage/GetPicTryCourseTimeNote");
        // projectId is read from the saved exam selection at call time, so changing the selection
        // affects the next call.
        request.params("projectId", EduSharedPreferences.getSelectExamID())
                .params("ShowPosition",shouPosition)
                .tag(this)
                .execute(new JsonCallback<GroupProductBean>(GroupProductBean.class) {
                    @Override
                    public void onSuccess(GroupProductBean bean, Call call, Response response) {
                        if (bean != null && bean.Success){
                            listener.onSuccess(bean);
                        }else {
                            listener.onFail(response);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        listener.onFail(response);
                    }
                });

    }


}
