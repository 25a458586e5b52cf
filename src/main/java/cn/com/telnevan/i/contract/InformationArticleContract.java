package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.Article;

import java.util.List;

import okhttp3.Response;

/**
 * Article list contract whose View has setData and addData taking Article lists, onLoadAll and
 * loading calls, driven by parameterless loadData and loadMoreData.
 */
public interface InformationArticleContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void closeLoading();

        void onLoadAll();

        void addData(List<Article> list);

        void setData(List<Article> list);

        String getUrl(int i);

        /**
         * Receives the raw okhttp3 Response on failure, so the View can inspect its status code.
         */
        void networkError(Response response);
    }

    interface Presenter extends BasePresenter {
        void loadData();

        void loadMoreData();

    }
}
