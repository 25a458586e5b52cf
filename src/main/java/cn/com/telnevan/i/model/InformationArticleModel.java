/*
 * Loads news and article lists and reports them through a LoadDataListener with three outcomes.
 * onSuccess gets a non-empty list, onLoadAll is called when a successful reply has no items, and
 * onFail covers everything else. loadData fetches a url built by the caller into an ArticleGroup
 * and also broadcasts network errors on RxBus. getInformationList pages the CMS news list by
 * category id, page index and page size.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.ArticleGroup;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class InformationArticleModel extends BaseModel {


    public void loadData(String url, final LoadDataListener loadDataListener) {
        try {
            // The try covers only building and queueing the request; an exception there is
            // reported as onFail with a null response.
            GetRequest request = OkGo.get(url);
            request.tag(this);
            request.execute(new JsonCallback<ArticleGroup>() {
                @Override
                public void onSuccess(ArticleGroup articleGroup, Call call, Response response) {
                    if (articleGroup != null && articleGroup.Success) {
                        // An empty articles list means paging has reached the end, so onLoadAll is
                        // called instead of onSuccess.
                        if (articleGroup.articles.size() == 0) {
                            loadDataListener.onLoadAll();
                        } else {
                            loadDataListener.onSuccess(articleGroup.articles);
                        }
                    } else {
                        loadDataListener.onFail(response);
                    }
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                    // The error is broadcast for the information page before the listener's own
                    // onFail, so both the page-level handler and the caller hear of it.
                    RxBus.getDefault()
                            .post(new NetworkErrorEvent(response, e, "InformationPageFragment"));
                    loadDataListener.onFail(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadDataListener.onFail(null);
        }
    }

    /**
     * 获取资讯(CMS)列表
     * @param topId
     * @param page
     * @param limit 每页显示条数
     * @param loadDataListener
     */
    public void getInformationList(String topId, int page, int limit, final LoadDataListener loadDataListener) {
        GetRequest request = OkGo.get("https://api.learnhub.example/cms/cms/" +
                "GetPageNews");
        request.params("classId", topId);
        // page and limit are sent as pageIndex and pageSize; for example, page 2 with limit 10
        // sends pageIndex=2 and pageSize=10.
        request.params("pageIndex", page);
        request.params("pageSize", limit);
        request.execute(new JsonCallback<InformationBean>() {
            @Override
            public void onSuccess(InformationBean informationBean, Call call, Response response) {
                if (informationBean != null && informationBean.Success) {//success
                    // A successful reply whose nested Data list is null or empty means there are
                    // no more items, reported as onLoadAll rather than onFail.
                    if (informationBean.Data != null && informationBean.Data.Data != null && informationBean.Data.Data.size() != 0) {
                        loadDataListener.onSuccess(informationBean.Data.Data);
                    } else {
                        loadDataListener.onLoadAll();
                    }
                }else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }
}
