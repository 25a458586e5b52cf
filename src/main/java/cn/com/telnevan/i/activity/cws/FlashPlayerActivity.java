/*
 * Plays the audio of a Flash (flv) courseware item through the bound IjkPlayerService. onCreate
 * reads the Courseware extra, starts the presenter and binds the service; nothing plays until
 * onServiceConnected runs. That callback initializes the courseware, fetches the catalog XML and
 * passes the parsed catalog to loadCatalog, which pairs each catalog item with its resource,
 * builds the flv URLs, picks one item and starts it. onPause pauses playback, and onDestroy raises
 * isFlvExit before the presenter and base class are torn down.
 */
package cn.com.telnevan.i.activity.cws;

import android.os.Bundle;

import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.cws.Courseware;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalog;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogItem;
import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogRes;
import cn.com.telnevan.i.bean.my_study.cws.FlashResource;
import cn.com.telnevan.i.courseware.CoursewareCatalogParse;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.contract.FlashPlayerContract;
import cn.com.telnevan.i.presenter.my_study.cws.FlashPlayerPresenter;
import cn.com.telnevan.i.service.IjkPlayerService;

/**
 * Flash(flv) 课件：音频由 IjkPlayerService 播放
 */
public class FlashPlayerActivity extends BaseFlvPlayerActivity implements FlashPlayerContract.View {

    private FlashPlayerContract.Presenter mPresenter;
    private Courseware courseware;
    /**
     * Filled by loadCatalog with one entry per catalog item, in catalog order.
     */
    public List<FlashCatalogRes> catalog = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_compat_cw);
        // The "courseware" extra is required; without it the next line dereferences null.
        courseware = (Courseware) getIntent().getSerializableExtra("courseware");
        setTitleAndBackspace(courseware.tenantCoursewareName);
        // The presenter's constructor must call setPresenter, since start() on the next line uses
        // mPresenter.
        new FlashPlayerPresenter(this);
        mPresenter.start();
        // Binding comes last; playback starts only from onServiceConnected, after the service is
        // up.
        doBindService();
    }

    @Override
    protected void onServiceConnected(IjkPlayerService.PlayTasker playTasker) {
        // 初始化课件（W01）后取 flash 目录（W02），播放所选（或第一个）目录项的 flv
        CoursewarePlayHelper.initCourseware(courseware.tenantCoursewareId + "", new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(final CoursewareInitResult init, Call call, Response response) {
                // Stops on a failed init or a missing context, since the context supplies the base
                // URL used for every flv address; the toast is queued for the UI thread.
                if (!init.Success || init.ctx == null) {
                    ToastUtils.showToastInUIQueue("课件初始化失败！");
                    return;
                }
                CoursewarePlayHelper.getCatalog(new StringCallback() {
                    @Override
                    public void onSuccess(String xml, Call call, Response response) {
                        // The XML string is turned back into bytes with the platform default
                        // charset before parsing.
                        loadCatalog(CoursewareCatalogParse.parseFlashCatalog(new ByteArrayInputStream(xml.getBytes())), init.ctx.baseServiceUrl);
                    }
                });
            }
        });
    }

    private void loadCatalog(FlashCatalog flash, String baseUrl) {
        // May be null when the caller names no item; equals then never matches and the first item
        // is played.
        String itemId = getIntent().getStringExtra("courseware_item_id");
        FlashCatalogRes cur = null;
        // Selection example: with items A, B and C and itemId "B", cur becomes A on the first
        // pass, B on the second, and C does not match, so B plays; with no match, A plays.
        for (FlashCatalogItem item : flash.flashCataItems) {
            FlashCatalogRes res = new FlashCatalogRes();
            res.item = item;
            // The inner loop does not break, so if several resources share the refId the last one
            // wins; if none does, res.res and flvUrl stay unset.
            for (FlashResource r : flash.flashRes) {
                if (r.id.equals(item.refId)) {
                    res.res = r;
                    // The URL is plain concatenation with no separator added, so the slash must
                    // come from baseServiceUrl or fileHref.
                    res.flvUrl = baseUrl + r.fileHref;
                }
            }
            catalog.add(res);
            if (cur == null || item.id.equals(itemId)) {
                cur = res;
            }
        }
        // playTasker is checked again because the service connection may be gone by the time the
        // catalog arrives.
        if (cur != null && playTasker != null) {
            // Replaces the courseware title with the chosen item's title.
            setTitleAndBackspace(cur.item.title);
            playTasker.setDataSource(cur.flvUrl);
            playTasker.startAudio();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when audio is actually playing.
        if (playTasker != null && playTasker.isPlaying()) {
            playTasker.pauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is raised first, before the presenter and the base class tear down.
        isFlvExit = true;
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(FlashPlayerContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
