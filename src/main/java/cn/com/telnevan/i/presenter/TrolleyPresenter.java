/*
 * Loads the shopping cart from the server into the view and deletes selected items, with
 * TrolleyModel making the requests. start runs the cart load. Each request shows the loading
 * indicator first and closes it in both its success and failure callbacks. On success, course
 * items inside entries of Type 2 receive that type before the list goes to initView. A missing
 * bean, a false Success flag or a network failure all lead to the empty-cart view. onDestroy
 * releases the model and unsubscribes the CompositeSubscription if one is set.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.bean.products.ProductShoppingCarBean;
import cn.com.telnevan.i.contract.TrolleyContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.TrolleyModel;

import java.util.List;

import okhttp3.Response;

import rx.subscriptions.CompositeSubscription;

public class TrolleyPresenter implements TrolleyContract.Presenter {
    private TrolleyContract.View mView;
    private TrolleyModel mModle;
    private CompositeSubscription compositeSubscription;
    public TrolleyPresenter(TrolleyContract.View mView) {
        this.mView = mView;
        mModle = new TrolleyModel();
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadTrolley4Server();
    }

    /**
     * 从服务器获取购物车数据
     */
    public void loadTrolley4Server() {
        mView.showLoading();
        mModle.loadTrolley4Server(new LoadObjectListener<ProductShoppingCarBean>() {
            @Override
            public void onSuccess(ProductShoppingCarBean shoppingCarBean, Object... param) {
                mView.closeLoading();
                // A null bean and a bean with Success false are handled alike, by showing the
                // empty cart.
                if (shoppingCarBean != null && shoppingCarBean.Success) {
                    for (ProductShoppingCar productShoppingCar : shoppingCarBean.Data) {
                        // Only Type 2 entries are touched: for an entry of Type 2 with three
                        // courses, all three courses end with type 2, so each course carries its
                        // group's type by itself; other entries pass on unchanged.
                        if (productShoppingCar.Type == 2) {
                            for (ProductShoppingCar.CourseShopping courseShopping : productShoppingCar.lstCourse) {
                                courseShopping.type = productShoppingCar.Type;
                            }
                        }
                    }

                    mView.initView(shoppingCarBean.Data);
                } else {
                    mView.initEmptyTrolley();
                }
            }

            @Override
            public void onFail(Response response, Object... value) {
                mView.closeLoading();
                // A network failure is shown the same way as an empty cart, with no error message.
                mView.initEmptyTrolley();
            }
        });
    }



    @Override
    public void onDestroy() {
        mModle.onDestroy();
        // The null and isUnsubscribed checks prevent a second unsubscribe; setting the field to
        // null makes any later onDestroy skip this block.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    public void deleteClasses(List<ProductShoppingCar> data) {
        mView.showLoading();
        // The whole list is passed to the model; the view only gets deleteClassesResult on success
        // and must refresh its own display.
        mModle.deleteCheckedClass(data, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result, Object... value) {
                mView.closeLoading();
                mView.deleteClassesResult();
            }

            @Override
            public void onFail(Response response, Object... value) {
                mView.closeLoading();
                // The toast asks the user to close the screen and try again.
                mView.showToast("删除失败，请关闭重试");
            }
        });
    }
}
