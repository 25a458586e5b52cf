/*
 * Defines the contract between the cart screen and its presenter: the presenter deletes a list of
 * cart entries, and the view shows entries, loading state, toasts and an empty cart.
 */
package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;

import java.util.List;

public interface TrolleyContract {

    public interface View extends BaseView<Presenter> {
        void initView(List<ProductShoppingCar> shoppingCars);

        void deleteClassesResult();

        void showToast(Object msg);

        void showLoading();

        void closeLoading();

        void initEmptyTrolley();
    }

    public interface Presenter extends BasePresenter {
        void deleteClasses(List<ProductShoppingCar> shoppingCars);
    }
}
