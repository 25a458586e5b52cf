/*
 * Loads the user's class list and the sub-classes of one class. Each reply maps onto a
 * LoadDataListener in three ways: null or failed data goes to onFail, an empty list to onLoadAll,
 * and a non-empty list to onSuccess. Both requests are tagged with this model, and network errors
 * also end in onFail.
 */
package cn.com.telnevan.i.model.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.my_study.FinishClassBean;
import cn.com.telnevan.i.bean.my_study.FinishClassChildBean;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.JsonMapCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FinishClassModel extends BaseModel {
    public void loadClass(final LoadDataListener<FinishClassBean> loadDataListener) {
        // A single request asks for page 1 with pageCount=1000 and _closed=true, so no further
        // pages are fetched here.
        String url = "https://api.studyhub.example/lms/home/my/clazzes/list/1?__ajax=true&_closed=true&pageCount=1000";
        GetRequest quest = OkGo.<List<FinishClassBean>>get(url);
        quest.tag(FinishClassModel.this);
        // JsonMapCallback is given the element class so it can parse the body into a List of
        // FinishClassBean.
        quest.execute(new JsonMapCallback<FinishClassBean>(FinishClassBean.class) {
            @Override
            public void onSuccess(List<FinishClassBean> list, Call call, Response response) {
                if (list == null) {
                    loadDataListener.onFail(response);
                } else if (list.size() == 0) {
                    loadDataListener.onLoadAll();
                } else {
                    loadDataListener.onSuccess(list);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                loadDataListener.onFail(response);
            }
        });
    }

    public void loadClassChild(int id, final LoadDataListener<FinishClassChildBean.ClazzesBean> loadDataListener) {
        // The placeholder is filled by plain replace rather than String.format; for example, id 42
        // gives .../subclazzes/42/json.
        String url = "https://api.studyhub.example/lms/home/my/clazzes/subclazzes/%d/json".replace("%d", "" + id);
        GetRequest quest = OkGo.<FinishClassChildBean>get(url);
        quest.tag(FinishClassModel.this);
        quest.execute(new JsonCallback<FinishClassChildBean>() {
            @Override
            public void onSuccess(FinishClassChildBean finishClassChildBean, Call call, Response response) {
                // A null body, Success=false or a null clazzes list each count as failure, and
                // only after these checks is the list size looked at.
                if (finishClassChildBean == null || !finishClassChildBean.Success || finishClassChildBean.clazzes == null) {
                    loadDataListener.onFail(response);

                } else if (finishClassChildBean.clazzes.size() == 0) {

                    loadDataListener.onLoadAll();
                } else {

                    loadDataListener.onSuccess(finishClassChildBean.clazzes);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                e.printStackTrace();
                loadDataListener.onFail(response);
            }
        });
    }
}
