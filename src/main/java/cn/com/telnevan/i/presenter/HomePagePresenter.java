/*
 * Builds the home page in two chained steps. start requests the course data, shows its banner
 * pictures and course groups on success, then requests the news list with the news id stored in
 * preferences. The news request runs only after the course request succeeds, so a course failure
 * leaves both areas empty. onDestroy tears down only the article model.
 */
package cn.com.telnevan.i.presenter;

import android.support.annotation.NonNull;

import cn.com.telnevan.i.bean.products.GroupProductBean;
import cn.com.telnevan.i.contract.HomePageContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.HomePageCourseModel;
import cn.com.telnevan.i.model.InformationArticleModel;
import cn.com.telnevan.i.utils.EduSharedPreferences;

import java.util.List;

import okhttp3.Response;

public class HomePagePresenter implements HomePageContract.Presenter {
    @NonNull
    private final HomePageContract.View mView;
    @NonNull
    private HomePageCourseModel courseModle=new HomePageCourseModel();
    private InformationArticleModel informationArticleModel = new InformationArticleModel();

    public HomePagePresenter(@NonNull HomePageContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        courseModle.getData(1, new LoadObjectListener() {
            @Override
            public void onSuccess(Object object, Object...params) {
                // The listener is raw, so the cast assumes the model delivers a GroupProductBean
                // whose Data field holds the real content.
                GroupProductBean groupProductBean = ((GroupProductBean) object).Data;
                mView.showBanner(groupProductBean.Pic);
                mView.initCourse(groupProductBean);
                getInformationList();
            }

            @Override
            public void onFail(Response response, Object...params) {

            }
        });
        // Runs right after the request is issued, before either callback, so the loading indicator
        // closes without waiting for data.
        mView.closeLoading();
    }

    private void getInformationList() {
        informationArticleModel.getInformationList(EduSharedPreferences.getNewsId(), 1, 10, new LoadDataListener() {
            @Override
            public void onSuccess(List object) {
                mView.showNews(object);
            }

            @Override
            public void onFail(Response response) {

            }

            @Override
            public void onLoadAll() {
                // When the model reports no more items, the view gets null instead of a list.
                mView.showNews(null);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (informationArticleModel != null) {
            informationArticleModel.onDestroy();
        }
    }
}
