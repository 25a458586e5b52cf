package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;

import java.util.List;

/**
 * Playback contract: the Presenter's initCourseware takes reCourId and the View shows a
 * VideoCwCatalogItem catalog list, with loading and toast calls.
 */
public interface PolyvPlaybackContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void closeLoading();

        void showToast(Object msg);

        void showCatalog(List<VideoCwCatalogItem> items);
    }

    interface Presenter extends BasePresenter {
        void initCourseware(String reCourId);
    }
}
