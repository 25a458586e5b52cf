/*
 * Loads the course's courseware modules once, on start, using the class, grade and course ids and
 * the authority fixed at construction, and passes the list to the view. Success and onLoadAll both
 * tell the view that everything is loaded, while a failure only closes the loading indicator.
 * onLoadMore does nothing.
 */
package cn.com.telnevan.i.presenter.my_study.cws;

import cn.com.telnevan.i.bean.my_study.cws.CoursewareModule;
import cn.com.telnevan.i.contract.CoursewarePlayContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.my_study.CoursewarePlayModel;

import java.util.List;

import okhttp3.Response;

/**
 * 课件播放<Presenter>
 */

public class CoursewarePlayPresenter implements CoursewarePlayContract.Presenter {

    private CoursewarePlayContract.View mView;
    private CoursewarePlayModel mModle;
    private String classId;
    private String classGradeId;
    private String CourseID;

    String authority;

    /**
     * These values are passed to the model unchanged on every start call.
     */
    public CoursewarePlayPresenter(CoursewarePlayContract.View view, String classId, String classGradeId, String CourseID, String authority) {
        this.mView = view;
        mView.setPresenter(this);
        mModle = new CoursewarePlayModel();

        this.classId = classId;
        this.classGradeId = classGradeId;
        this.CourseID = CourseID;

        this.authority = authority;
    }

    @Override
    public void start() {
        mView.showLoading();

        mModle.getCoursewareModules(classId, classGradeId, CourseID, authority, new LoadDataListener<CoursewareModule>() {
            @Override
            public void onSuccess(List<CoursewareModule> list) {
                mView.initView(list);
                // The whole list arrives in one call, so right after initView the view is told
                // there are no more pages.
                mView.onLoadAll();
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the model is released; the view reference stays set.
        mModle.onDestroy();
    }

    @Override
    public void onLoadMore() {

    }
}
