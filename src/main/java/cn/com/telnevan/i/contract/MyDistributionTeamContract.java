package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_account.distribution.MyTeam;

import java.util.List;

/**
 * Team member list contract: the View takes a total count, a first page via resultTeamMember and
 * later pages via addTeamMember, ending with onLoadAll, and the Presenter refreshes or pages by a
 * type string.
 */
public interface MyDistributionTeamContract {
    interface View extends BaseView<Presenter> {

        void setTotalCount(int teamTotal);

        void showLoading();

        void closeLoading();

        void resultTeamMember(List<MyTeam.TeamMember> data);

        void addTeamMember(List<MyTeam.TeamMember> data);

        void onLoadAll();

        void showToast(Object msg);

        /**
         * Returns a String, the same type that refreshData and onLoadMoreTeamMember take as their
         * type argument.
         */
        String getRxBusType();
    }

    interface Presenter extends BasePresenter {

        void refreshData(String type);

        void onLoadMoreTeamMember(String type);
    }
}
