/*
 * Drives the course search screen: title suggestions while typing, a paged list of search results,
 * and a start page of hot keywords and stored history keywords. mHistoryList and mHotKeyList are
 * built separately and joined into mSectionList, the only list the view receives. deleteHistory
 * and clearHistory rebuild that list from the last mHotKeyList filled by requestHotSearch, so
 * without that call they show history alone, or nothing. Every server result arrives through a
 * JsonCallback override that updates the view.
 */
package cn.com.telnevan.i.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.telnevan.i.adapter.CourseHotSearchAdapter.MySection;
import cn.com.telnevan.i.bean.CourseKeywordHot;
import cn.com.telnevan.i.bean.CourseKeywordSearchResult;
import cn.com.telnevan.i.bean.CourseKeywordTitle;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;
import cn.com.telnevan.i.contract.CourseSearchContract;
import cn.com.telnevan.i.dao.CourseSearchHistory;
import cn.com.telnevan.i.model.CourseSearchModel;
import cn.com.telnevan.i.okhttp.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CourseSearchPresenter implements CourseSearchContract.Presenter {
    private CourseSearchContract.View view;
    private CourseSearchModel model;
    private List<MySection> mHistoryList = new ArrayList<>();
    private List<MySection> mHotKeyList = new ArrayList<>();
    /**
     * Rebuilt from the other two section lists on each change, in an order that depends on the
     * caller.
     */
    private List<MySection> mSectionList = new ArrayList<>();
    /**
     * Holds the first page only. Later pages go straight to the view through showNextSearchResult
     * and are never added here.
     */
    private List<NewCourseBean> result;

    public CourseSearchPresenter(CourseSearchContract.View view) {
        this.view = view;
        view.setPresenter(this);
        model = new CourseSearchModel();
        result = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestKeywordTitle(String keyword) {
        // An empty keyword clears the suggestions with null and makes no request.
        if(TextUtils.isEmpty(keyword)){
            view.showKeywordTitle(null);
        }else{
            model.refreshKeywordTitle(keyword, new JsonCallback<CourseKeywordTitle>() {
                @Override
                public void onSuccess(CourseKeywordTitle courseKeywordTitle, Call call, Response response) {
                    // A null or failed response leaves the earlier suggestions on screen.
                    if(courseKeywordTitle !=null && courseKeywordTitle.Success) {
                        view.showKeywordTitle(courseKeywordTitle.products);
                    }
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                }
            });
        }
    }

    @Override
    public void requestSearchResult(String keyword) {
        if(TextUtils.isEmpty(keyword)){
            view.showNoSearchResult();
        }else {
            // Cleared before the request, so a new search never keeps hits from the previous
            // keyword.
            result.clear();
            model.refreshKeyword(keyword, new JsonCallback<CourseKeywordSearchResult>() {
                @Override
                public void onSuccess(CourseKeywordSearchResult courseKeywordSearchResult, Call call, Response response) {
                    view.closeRefreshing();
                    if(courseKeywordSearchResult !=null && courseKeywordSearchResult.Success) {
                        if(courseKeywordSearchResult.Data !=null && courseKeywordSearchResult.Data.size() !=0){
                            result.addAll(courseKeywordSearchResult.Data);
                            view.refreshSearchResult(result);
                            // A first page shorter than 8 is taken as the last page. For example,
                            // 5 hits are shown, and the view is also told there are no more.
                            if(result.size()<8){
                                view.showNoMoreSearchResult();
                            }
                        }else{
                            view.showNoSearchResult();
                        }
                    }else{
                        view.showNoSearchResult();
                    }
                }

                @Override
                public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(call, response, e);
                    view.closeRefreshing();
                    view.showSearchError();
                }
            });
            // The keyword is stored whatever the search outcome.
            model.addHistory(keyword);
        }
    }

    @Override
    public void requestNextSearchResult() {
        // No keyword or page number is passed, so which page comes back depends on the model's own
        // state from the last requestSearchResult.
        model.requestNextKeyword(new JsonCallback<CourseKeywordSearchResult>() {
            @Override
            public void onSuccess(CourseKeywordSearchResult courseKeywordSearchResult, Call call, Response response) {
                view.closeLoadingmore();
                // A null or unsuccessful response only closes the load-more indicator, with no
                // message.
                if(courseKeywordSearchResult !=null && courseKeywordSearchResult.Success) {
                    if(courseKeywordSearchResult.Data !=null && courseKeywordSearchResult.Data.size() !=0){
                        view.showNextSearchResult(courseKeywordSearchResult.Data);
                    }else{
                        view.showNoMoreSearchResult();
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                view.closeLoadingmore();
            }
        });
    }

    @Override
    public void requestHotSearch() {
        // All three lists are cleared and history is read before the request, so mHistoryList is
        // ready whenever the callback joins the lists.
        mHistoryList.clear();
        mHotKeyList.clear();
        mSectionList.clear();
        getAllHistory();

        model.refreshHotSearch(new JsonCallback<CourseKeywordHot>() {
            @Override
            public void onSuccess(CourseKeywordHot courseKeywordHot, Call call, Response response) {
                if(courseKeywordHot.Success) {
                    if(courseKeywordHot.Data !=null && courseKeywordHot.Data.size()>0){
                        // Header at index 0, keyword block at 1. With hot data the view gets [hot
                        // header, hot block, history header, history block]; without it, only the
                        // history sections.
                        mHotKeyList.add(0, new MySection(true, "热门搜索", false));
                        mHotKeyList.add(1, new MySection(courseKeywordHot, false));
                        mSectionList.addAll(mHotKeyList);
                    }
                }
                mSectionList.addAll(mHistoryList);
                view.showHotSearchList(mSectionList);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // On a network error the page still shows the history sections.
                mSectionList.addAll(mHistoryList);
                view.showHotSearchList(mSectionList);
            }
        });
    }

    private void getAllHistory() {
        List<CourseSearchHistory> historyList = model.queryAllHistory(6);
        if(historyList != null && historyList.size()>0){
            // History is shown as a header plus one CourseKeywordHot whose products carry only
            // Keyword, so hot and history keywords share one section shape.
            mHistoryList.add(new MySection(true,"历史搜索",true));

            CourseKeywordHot courseKeywordHot = new CourseKeywordHot();
            courseKeywordHot.title = "历史搜索";
            List<CourseKeywordHot.Product> Data = new ArrayList<>();
            for (CourseSearchHistory history : historyList) {
                CourseKeywordHot.Product product = new CourseKeywordHot.Product();
                product.Keyword = history.getKeyword();
                Data.add(product);
            }
            courseKeywordHot.Data = Data;
            mHistoryList.add(new MySection(courseKeywordHot,true));
        }
    }

    @Override
    public void deleteHistory(int position) {
        model.deleteHistory("");
        mHistoryList.clear();
        mSectionList.clear();
        getAllHistory();
        // Here history comes before hot keywords, the reverse of the order requestHotSearch
        // builds.
        mSectionList.addAll(mHistoryList);
        mSectionList.addAll(mHotKeyList);
        view.showHotSearchList(mSectionList);
    }

    @Override
    public void clearHistory() {
        // Leaves only the cached hot keyword sections; no new request is made.
        model.deleteAllHistory();
        mHistoryList.clear();
        mSectionList.clear();
        mSectionList.addAll(mHotKeyList);
        view.showHotSearchList(mSectionList);
    }


}
