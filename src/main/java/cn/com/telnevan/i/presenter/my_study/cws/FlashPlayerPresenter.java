/*
 * Links a flash-player view with this presenter. The constructor registers the presenter with the
 * view, and start and onDestroy do nothing.
 */
package cn.com.telnevan.i.presenter.my_study.cws;

import cn.com.telnevan.i.contract.FlashPlayerContract;

/**
 * flash播放<Presenter>
 */

public class FlashPlayerPresenter implements FlashPlayerContract.Presenter {
    /**
     * Assigned once in the constructor.
     */
    private final FlashPlayerContract.View flashPlayerView;

    public FlashPlayerPresenter(FlashPlayerContract.View view) {
        this.flashPlayerView = view;
        flashPlayerView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
