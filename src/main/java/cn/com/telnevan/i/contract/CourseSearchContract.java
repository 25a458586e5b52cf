/*
 * Search contract in which the Presenter requests hot searches, keyword results, the next results
 * page, history edits and keyword titles, while the View bound through BaseView takes first and
 * next pages separately plus no-result, no-more, error and refresh or load-more closing signals.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.adapter.CourseHotSearchAdapter;
import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.CourseKeywordTitle;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;

import java.util.List;

public interface CourseSearchContract {
    interface View extends BaseView<Presenter> {

        /**
         * Hot searches arrive already grouped as the adapter's MySection items, so this contract
         * depends on CourseHotSearchAdapter.
         */
        void showHotSearchList(List<CourseHotSearchAdapter.MySection> list);

        void refreshSearchResult(List<NewCourseBean> list);

        void showLoading();

        void closeRefreshing();

        void closeLoadingmore();

        void showNextSearchResult(List<NewCourseBean> list);

        void showNoSearchResult();

        void showNoMoreSearchResult();

        void showSearchError();

        void showKeywordTitle(List<CourseKeywordTitle.ProductItem> list);
    }

    interface Presenter extends BasePresenter {

        void requestHotSearch();

        void requestSearchResult(String keyword);

        void requestNextSearchResult();

        void deleteHistory(int position);

        void clearHistory();

        void requestKeywordTitle(String s);
    }
}
