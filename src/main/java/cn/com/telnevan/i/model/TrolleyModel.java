/*
 * Talks to the order-cart service for the shopping trolley: deleting the entries checked in edit
 * mode, fetching the item count and fetching the full trolley list. Each call builds an OkGo
 * request, runs it asynchronously and reports back through a LoadObjectListener. onSuccess is
 * called only when the parsed bean is non-null and its Success flag is true. onFail receives the
 * raw response in every other case, including transport errors. The delete and list requests are
 * tagged with this model instance, while the static count request carries no tag and needs no
 * instance.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_account.trolley.TrolleyCount;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.bean.products.ProductShoppingCarBean;
import cn.com.telnevan.i.bean.request.DeleteShoppingCarRequest;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class TrolleyModel extends BaseModel {

    /**
     * Turns the edit-mode selection in datas into a list of DeleteShoppingCarRequest, one per
     * selected entry, and posts it as the Data field of the common parameter map. Entries with
     * nothing selected are skipped. An empty datas, or one with no selection, still sends a
     * request whose Data is an empty array.
     */
    public void deleteCheckedClass(List<ProductShoppingCar> datas, final LoadObjectListener<BaseBean> loadObjectListener) {
        ArrayList<DeleteShoppingCarRequest> deleteList = new ArrayList<DeleteShoppingCarRequest>();
        for (ProductShoppingCar productShoppingCar : datas) {
            DeleteShoppingCarRequest deleteShoppingCarRequest = new DeleteShoppingCarRequest();
            deleteShoppingCarRequest.OrderCartId = productShoppingCar.OrderCartId;
            boolean childCheck = false;
            // Type 3 entries carry a course list; the entry is sent if it or any of its courses is checked
            if (productShoppingCar.Type == 3
                    && productShoppingCar.lstCourse != null && productShoppingCar.lstCourse.size() > 0) {
                // CourseList holds only the checked course IDs, so a partly checked entry asks to
                // remove just those courses. Example: an unchecked entry with course A checked and
                // course B unchecked is sent with CourseList [A]. A checked entry with neither
                // course checked is sent with an empty CourseList.
                deleteShoppingCarRequest.CourseList = new ArrayList<>();
                for (ProductShoppingCar.CourseShopping course : productShoppingCar.lstCourse) {
                    if (course.editChecked) {
                        childCheck = true;
                        deleteShoppingCarRequest.CourseList.add(course.CourseID);
                    }
                }
                if (!productShoppingCar.editChecked && !childCheck)
                    continue;
                else {
                    deleteList.add(deleteShoppingCarRequest);
                }
            } else {
                // Entries of other types, and type 3 entries whose course list is null or empty,
                // are added only when the entry itself is checked, and their CourseList stays
                // unset.
                if (productShoppingCar.editChecked) deleteList.add(deleteShoppingCarRequest);
            }
        }

        HashMap<String, Object> params = ParamsUtils.getMap();
        // fastjson turns the request list into a JSON array value. The whole map is then wrapped
        // in an org.json JSONObject and sent as the raw JSON body rather than as form fields.
        params.put("Data", JSON.toJSON(deleteList));
        JSONObject jsonObject = new JSONObject(params);

        PostRequest deleteRequest = OkGo.post("https://api.shop-platform.example/Order/OrderCartApp/ShoppingCarDelete");
        // Tagging with this model instance lets OkGo's tag-based cancellation target this request.
        deleteRequest.tag(this);
        deleteRequest.upJson(jsonObject.toString());
        deleteRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean, Call call, Response response) {
                // A reply that parsed but has Success false counts as a failure, so callers get
                // onFail with the HTTP response even though the request itself completed.
                if (bean != null && bean.Success)
                    loadObjectListener.onSuccess(bean);
                else
                    loadObjectListener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // Transport or parse errors pass the response, which may be null, to onFail.
                loadObjectListener.onFail(response);
            }
        });
    }

    /**
     * Static, so it can be called without a model instance. Only the Data count from the
     * TrolleyCount reply reaches the listener, not the wrapper bean.
     */
    public static void loadTrolleyCount(final LoadObjectListener<Integer> listener){
        GetRequest getRequest = OkGo.get(String.format("https://api.shop-platform.example/Order/OrderCartApp/ShoppingCarCount"));
        getRequest.execute(new JsonCallback<TrolleyCount>() {
            @Override
            public void onSuccess(TrolleyCount bean, Call call, Response response) {
                if (bean!=null && bean.Success)
                    listener.onSuccess(bean.Data);
                else
                    listener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                listener.onFail(response);
            }
        });
    }

    /**
     * Fetches the whole trolley and hands the full ProductShoppingCarBean to the listener on
     * success.
     */
    public void loadTrolley4Server(final LoadObjectListener<ProductShoppingCarBean> loadObjectListener) {
        GetRequest getRequest = OkGo.get("https://api.shop-platform.example/Order/OrderCartApp/ShoppingCarList");
        getRequest.tag(this);
        getRequest.execute(new JsonCallback<ProductShoppingCarBean>() {
            @Override
            public void onSuccess(ProductShoppingCarBean bean, Call call, Response response) {
                if (bean != null && bean.Success)
                    loadObjectListener.onSuccess(bean);
                else
                    loadObjectListener.onFail(response);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadObjectListener.onFail(response);
            }
        });
    }

}
