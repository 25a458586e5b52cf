package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.contract.FlashPlayerContract;
import cn.com.telnevan.i.presenter.my_study.cws.FlashPlayerPresenter;
import cn.com.telnevan.i.service.IjkPlayerService;

/**
 * Flash(flv) 课件：音频由 IjkPlayerService 播放
 */
public class FlashPlayerActivity extends BaseFlvPlayerActivity implements FlashPlayerContract.View {

    private FlashPlayerContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_compat_cw);
        Courseware courseware = (Courseware) getIntent().getSerializableExtra("courseware");
        setTitleAndBackspace(courseware.tenantCoursewareName);
        new FlashPlayerPresenter(this);
        mPresenter.start();
        doBindService();
    }

    @Override
    protected void onServiceConnected(IjkPlayerService.PlayTasker playTasker) {
        playTasker.startAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playTasker != null && playTasker.isPlaying()) {
            playTasker.pauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        isFlvExit = true;
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(FlashPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
