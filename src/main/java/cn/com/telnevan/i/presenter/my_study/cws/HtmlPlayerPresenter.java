/*
 * Web-page player presenter whose start and onDestroy do nothing. It declares model and view
 * fields but sets neither of them.
 */
package cn.com.telnevan.i.presenter.my_study.cws;

import cn.com.telnevan.i.contract.HtmlPlayerContract;
import cn.com.telnevan.i.model.my_study.HtmlPlayerModle;

/**
 * 网页播放<Presenter>
 */

public class HtmlPlayerPresenter implements HtmlPlayerContract.Presenter {
    private HtmlPlayerModle mModle;
    private HtmlPlayerContract.View mView;

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
