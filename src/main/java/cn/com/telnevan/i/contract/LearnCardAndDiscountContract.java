package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.bean.my_account.LearnCard;

import java.util.List;

/**
 * One Presenter serves both the learning-card and discount screens, loading and activating each,
 * and the shared View's success, failure and toast callbacks are extended by DiscountView and
 * LearningCardView with list setters.
 */
public interface LearnCardAndDiscountContract {
    interface View extends BaseView<Presenter> {
        void onOpenSusses();

        void onLoadFail();

        void showToast(Object obj);

    }

    interface Presenter extends BasePresenter {
        void loadLearnCardData();

        void loadDiscountData();

        void activateDiscount(String card);

        void activateLearnCard(String code, String pwd);

    }

    /**
     * Both sub-views inherit BaseView<Presenter>, so they share one Presenter type.
     */
    interface DiscountView extends View {
        void setData(List<Discount> adapterList);

    }

    interface LearningCardView extends View {
        void setDatas(List<LearnCard> adapterList);

    }
}
