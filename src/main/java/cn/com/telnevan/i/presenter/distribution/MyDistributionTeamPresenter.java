/*
 * Loads a team's member list page by page for a distribution team screen, with
 * MyDistributionTeamModel making the requests. refreshData shows the loading indicator and gives
 * the first result to resultTeamMember, while onLoadMoreTeamMember appends later pages with
 * addTeamMember. Both pass the view's getRxBusType value to the model and report totalCount before
 * they check the list. A null or empty member list counts as the end of the data: it triggers
 * onLoadAll and closes the indicator. start does nothing, so loading waits until the view calls
 * refreshData.
 */
package cn.com.telnevan.i.presenter.distribution;

import cn.com.telnevan.i.bean.my_account.distribution.MyTeam;
import cn.com.telnevan.i.contract.MyDistributionTeamContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.MyDistributionTeamModel;

import okhttp3.Response;

public class MyDistributionTeamPresenter implements MyDistributionTeamContract.Presenter {
    private MyDistributionTeamContract.View mView;
    private MyDistributionTeamModel mModle;

    public MyDistributionTeamPresenter(MyDistributionTeamContract.View mView) {
        this.mView = mView;
        // The view gets the presenter before the model exists, so a call into this presenter from
        // inside setPresenter would find mModle null; onDestroy's null check covers that case.
        this.mView.setPresenter(this);
        mModle = new MyDistributionTeamModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (mModle != null) {
            mModle.onDestroy();
        }
    }

    @Override
    public void refreshData(String teamId) {
        mView.showLoading();
        mModle.refreshData(teamId, mView.getRxBusType(), new LoadObjectListener<MyTeam>() {
            @Override
            public void onSuccess(MyTeam myTeam, Object... param) {
                // totalCount is set even when the page holds no members.
                mView.setTotalCount(myTeam.totalCount);
                // A null list and a zero-size list both end loading; return skips handing members
                // to the view.
                if (myTeam.teamMember == null || myTeam.teamMember.size() == 0) {
                    mView.onLoadAll();
                    mView.closeLoading();
                    return;
                }
                mView.resultTeamMember(myTeam.teamMember);
            }

            @Override
            public void onFail(Response response, Object... value) {
                // Failure only closes the indicator and shows no message.
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onLoadMoreTeamMember(String teamId) {
        mModle.loadMore(teamId, mView.getRxBusType(), new LoadObjectListener<MyTeam>() {
            @Override
            public void onSuccess(MyTeam myTeam, Object... param) {
                mView.setTotalCount(myTeam.totalCount);
                // The same end-of-data rule as refreshData applies to each later page.
                if (myTeam.teamMember == null || myTeam.teamMember.size() == 0) {
                    mView.onLoadAll();
                    mView.closeLoading();
                    return;
                }
                mView.addTeamMember(myTeam.teamMember);
            }

            @Override
            public void onFail(Response response, Object... value) {
                mView.closeLoading();
            }
        });
    }
}
