/*
 * Initializes courseware for a video id and requests the catalog only if initialization reports
 * success. It parses the returned text into catalog items for the view. onDestroy clears the view,
 * and the success callbacks and the catalog error callback check for null first, so responses that
 * arrive after destroy are dropped. Initialization network errors are posted on RxBus, tagged for
 * the video player screen, instead of going to the view.
 */
package cn.com.telnevan.i.presenter.my_study;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;
import cn.com.telnevan.i.contract.PolyvPlaybackContract;
import cn.com.telnevan.i.courseware.CoursewareCatalogParse;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PolyvPlaybackPresenter implements PolyvPlaybackContract.Presenter {
    private PolyvPlaybackContract.View mView;

    public PolyvPlaybackPresenter(PolyvPlaybackContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; work begins only when initCourseware is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void initCourseware(String vid) {
        CoursewarePlayHelper.initCourseware(vid, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                // A null view means the screen was destroyed, so the result is ignored.
                if (mView != null) {
                    if (coursewareInitResult.Success) {
                        getCoureswareCatalog();
                    } else {
                        mView.showToast("课件初始化失败！");
                    }
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // This posts even after onDestroy, because it does not touch mView.
                RxBus.getDefault().post(new NetworkErrorEvent(response, e, "VideoPlayerActivityBus"));
            }
        });
    }

    private void getCoureswareCatalog() {
        CoursewarePlayHelper.getCatalog(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    if (mView != null) {
                        // The parser reads a stream, so the string is encoded to UTF-8 bytes. Java
                        // always supports UTF-8, so the catch below does not run in practice.
                        List<VideoCwCatalogItem> list = CoursewareCatalogParse.parseVideoCwCatalog(
                                new ByteArrayInputStream(s.getBytes("UTF-8")));
                        mView.showCatalog(list);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mView != null) {
                    mView.showToast("目录获取失败");
                }
            }
        });
    }
}
