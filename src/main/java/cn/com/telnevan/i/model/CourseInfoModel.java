/*
 * Issues course-page requests through OkGo and reports each result to a LoadObjectListener. The
 * requests are a raw string fetch for a classroom, adding a class to the shopping cart with a JSON
 * POST, applying for an experience code, and a like request. Each method gives the listener either
 * the parsed result or onFail with the Response, which may be null on errors. Only the cart add
 * checks the bean's Success flag; the experience and like calls accept any non-null parsed bean.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.ExperienceBean;
import cn.com.telnevan.i.bean.creadt_order.AddTrolleyBean;
import cn.com.telnevan.i.bean.products.LikeResult;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CourseInfoModel extends BaseModel {

    /**
     * The body is returned as an unparsed string, so the caller decides how to read it. The
     * request is not tagged, so cancelling by this model's tag does not reach it.
     */
    public void loadCollegesData(String url, String ClassRoomId, final LoadObjectListener<String> loadObjectListener) {
        GetRequest request = OkGo.get(url);
        request.params("ClassRoomId", ClassRoomId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                loadObjectListener.onSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // This StringCallback override goes straight to onFail without calling
                // super.onError first, unlike the JsonCallback handlers in this class.
                loadObjectListener.onFail(response);
            }

        });
    }

    public void addTrolley(String classId, String classTypeId, String selIds, final LoadObjectListener<AddTrolleyBean> listener) {
        // ParamsUtils.getMap supplies the starting parameter map; the three cart fields are added
        // to it before it becomes a JSON object.
        Map<String, Object> map = ParamsUtils.getMap();
        map.put("classId", classId);
        map.put("classTypeId", classTypeId);
        map.put("selIds", selIds);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkGo.post("https://api.learnhub.example/Order/OrderCartApp/" +
                "ShoppingCarAdd");
        request.tag(this);
        // upJson sends the map as a JSON request body instead of as form or query parameters.
        request.upJson(jsonObject.toString());
        request.execute(new JsonCallback<AddTrolleyBean>() {
            @Override
            public void onSuccess(AddTrolleyBean baseBean, Call call, Response response) {
                // The whole AddTrolleyBean, not just a data field, is passed on, so the caller can
                // read everything the reply carries.
                if (baseBean != null && baseBean.Success) {
                    listener.onSuccess(baseBean);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    public void applyExperience(String url, String code, final LoadObjectListener<ExperienceBean> loadObjectListener) {
        GetRequest request = OkGo.get(url);
        request.tag(this);
        // The code is sent under the parameter name _pcIds to whatever url the caller supplies.
        request.params("_pcIds", code).execute(new JsonCallback<ExperienceBean>() {
            @Override
            public void onSuccess(ExperienceBean baseBean, Call call, Response response) {
                // Any non-null parsed bean counts as success here, whatever it reports, so the
                // listener has to inspect its fields.
                if (baseBean != null) {
                    loadObjectListener.onSuccess(baseBean);
                } else {
                    loadObjectListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }

    public void addLike(int type, String target, int id, final LoadObjectListener<LikeResult> loadObjectListener) {
        /**
         * 点赞
         */
        String url = "https://api.learnhub.example/ClassGrade/ClassGrade/" + "MyLike";
        GetRequest request = OkGo.get(url);
        request.tag(this);
        // The target string is sent as the ClassRoomId query parameter of the GET to the like
        // endpoint.
        request.params("ClassRoomId",target);
        request.execute(new JsonCallback<LikeResult>() {
            @Override
            public void onSuccess(LikeResult likeResult, Call call, Response response) {
                // As in applyExperience, a non-null result goes to onSuccess without a
                // success-flag check.
                if (likeResult != null) {
                    loadObjectListener.onSuccess(likeResult);
                } else {
                    loadObjectListener.onFail(response);
                }
            }
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }
}
