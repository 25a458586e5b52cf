package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.BannerData;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.bean.products.GroupProductBean;

import java.util.List;

/**
 * Home page contract whose View receives banners, a GroupProductBean for courses and news items
 * and closes loading; the Presenter declares nothing beyond BasePresenter.
 */
public interface HomePageContract {

    interface View extends BaseView<Presenter> {

        void showBanner(List<BannerData> list);

        void initCourse(GroupProductBean s);

        void showNews(List<InformationBean.InformationD.InformationData> list);

        void closeLoading();
    }

    interface Presenter extends BasePresenter {
    }
}
