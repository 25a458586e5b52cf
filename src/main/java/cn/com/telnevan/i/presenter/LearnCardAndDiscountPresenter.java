/*
 * Serves both the learning-card screen and the discount screen with one presenter and model. Each
 * list loads only when the view implements the matching sub-interface, so on the other screen the
 * call does nothing. A successful activation reloads its own list, shows a success toast and
 * notifies the view. start does nothing, so the view must call the load methods itself.
 */
package cn.com.telnevan.i.presenter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.bean.my_account.LearnCard;
import cn.com.telnevan.i.contract.LearnCardAndDiscountContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.LearnCardAndDiscountModel;

import java.util.List;

import okhttp3.Response;

public class LearnCardAndDiscountPresenter implements LearnCardAndDiscountContract.Presenter {
    private LearnCardAndDiscountContract.View mView;
    private LearnCardAndDiscountModel mModle;

    public LearnCardAndDiscountPresenter(LearnCardAndDiscountContract.View view) {
        this.mView = view;
        mModle = new LearnCardAndDiscountModel();
        mView.setPresenter(this);
    }

    @Override
    public void loadLearnCardData() {
        // The type check decides both whether to load and which setter to call. A discount view
        // skips this silently.
        if (mView instanceof LearnCardAndDiscountContract.LearningCardView) {
             mModle.loadLearnCardData(new LoadDataListener<LearnCard>() {
                @Override
                public void onSuccess(List<LearnCard> object) {
                    ((LearnCardAndDiscountContract.LearningCardView) mView).setDatas(object);
                }

                @Override
                public void onFail(Response response) {
                    mView.onLoadFail();
                }

                @Override
                public void onLoadAll() {

                }
            });
        }
    }

    @Override
    public void loadDiscountData() {
        if (mView instanceof LearnCardAndDiscountContract.DiscountView) {
            mModle.loadDiscount(new LoadDataListener<Discount>() {
                @Override
                public void onSuccess(List<Discount> object) {
                    ((LearnCardAndDiscountContract.DiscountView) mView).setData(object);
                }

                @Override
                public void onFail(Response response) {
                    mView.onLoadFail();
                }

                @Override
                public void onLoadAll() {

                }
            });
        }
    }

    @Override
    public void activateLearnCard(String carid, String pw) {
        mModle.activateLearnCard(carid, pw, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object, Object... params) {
                // Reloads before the toast, so the list refresh is already under way when the
                // success message appears.
                loadLearnCardData();
                mView.showToast(R.string.activate_success);
                mView.onOpenSusses();
            }

            @Override
            public void onFail(Response response, Object... params) {
                // Expects the model to pass an error message as the first extra parameter. With
                // none, indexing params throws.
                mView.showToast(params[0].toString());
            }
        });
    }

    @Override
    public void activateDiscount(String code) {
        mModle.activateDiscount(code, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object, Object... params) {
                // On a learning-card view this reload does nothing, because of the type check in
                // loadDiscountData.
                loadDiscountData();
                mView.showToast(R.string.activate_success);
                mView.onOpenSusses();
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.showToast(params[0].toString());
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }

}
