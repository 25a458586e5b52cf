/*
 * Couples a product-detail View with its Presenter through BaseView; every presenter method
 * returns void, so colleges data, like counts, experience results and the ProductDetailBean are
 * pushed to View callbacks instead.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.creadt_order.AddTrolleyBean;
import cn.com.telnevan.i.bean.products.LikeResult;
import cn.com.telnevan.i.bean.products.ProductDetailBean;
import cn.com.telnevan.i.listener.LoadObjectListener;

public interface CoursePresentationContract {

    interface Presenter extends BasePresenter {

        void loadTeacherData(String moduleId);

        void loadCollegesData(String courseId,String courseCode);

        void applyExperience(String teacherId,String courseCode);

        /**
         * Unlike the other presenter calls, the result comes back through the passed
         * LoadObjectListener of AddTrolleyBean, as no View method takes that type.
         */
        void addTrolley(String courseID, String group, String productFormID, LoadObjectListener<AddTrolleyBean> loadObjectListener);

        void addLike(int tableType, String moduleId, int productType);

    }

    interface View extends BaseView<Presenter> {

        void closeLoading();

        void loadCollegesDataResult(String result);

        void refreshLikeCount(LikeResult likeResult);

        void applyExperienceSuccess(String msg);

        void showCollegesAndClass();

        void initProduct(ProductDetailBean productDetailBean);

        void showLoading();

        void showToast(Object msg);

    }
}
