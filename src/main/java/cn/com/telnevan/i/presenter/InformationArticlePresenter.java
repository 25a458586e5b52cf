/*
 * Loads a paged article list. loadData shows the first page and resets the page counter, and
 * loadMoreData appends the next page. page_index tracks the last page requested: loadMoreData
 * raises it before the request and lowers it again on failure, so a retry asks for the same page.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.bean.Article;
import cn.com.telnevan.i.contract.InformationArticleContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.InformationArticleModel;

import java.util.List;

import okhttp3.Response;

public class InformationArticlePresenter implements InformationArticleContract.Presenter {

    private InformationArticleContract.View mView;
    private InformationArticleModel mModle;
    /**
     * Page of the most recent request; 1 after a successful refresh.
     */
    private int page_index = 1;
    public InformationArticlePresenter(InformationArticleContract.View view){
        this.mView=view;
        mModle=new InformationArticleModel();
        mView.setPresenter(this);
    }
    @Override
    public void start() {
        loadData();
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }

    @Override
    public void loadData() {
        mView.showLoading();
        mModle.loadData(mView.getUrl(1), new LoadDataListener<Article>() {
            @Override
            public void onSuccess(List<Article> data) {
                mView.setData(data);
                mView.closeLoading();
                // Reset only on success, so a failed refresh keeps the earlier page position.
                page_index = 1;
            }

            @Override
            public void onFail(Response response) {
                mView.networkError(response);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadMoreData() {
        // Pre-increment: after page 1, this asks for page 2. If that fails the counter drops back
        // to 1, and the next call asks for 2 again.
        mModle.loadData(mView.getUrl(++page_index), new LoadDataListener<Article>() {
            @Override
            public void onSuccess(List<Article> data) {
                mView.addData(data);
            }

            @Override
            public void onFail(Response response) {
                page_index--;
            }

            @Override
            public void onLoadAll() {
                // The counter stays advanced here, so a later call asks for the page after it.
                mView.onLoadAll();
            }
        });
    }
}
