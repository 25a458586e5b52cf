/*
 * Drives an exam list screen. It reads the class, student, class grade, course and authority
 * values from the view, asks ExamListModel for the list, and passes the rows or the end-of-list
 * signal back to the view. Starting a new exam paper goes through ExamModel, whose failure
 * callback may carry a text message or the request info that failed. Opening an exam record goes
 * through ExamListModel. Every request is asynchronous and reports through a listener that calls
 * back into the same view, and onDestroy hands cleanup to both models.
 */
package cn.com.telnevan.i.presenter.my_study.exam;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.ExamModule;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;
import cn.com.telnevan.i.contract.ExamListContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.ExamListModel;
import cn.com.telnevan.i.model.my_study.ExamModel;

import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Response;

public class ExamListPresenter implements ExamListContract.Presenter{

    private ExamListContract.View mView;
    /**
     * Two models are held: ExamListModel serves the list and the record lookup, and ExamModel
     * serves loading a new paper.
     */
    private ExamListModel mModle = new ExamListModel();
    private ExamModel mExamModle = new ExamModel();

    public ExamListPresenter(ExamListContract.View view){
        this.mView = view;
        // Registers this presenter with the view during construction, so the view holds it before
        // any other call.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The loading indicator is shown once here and closed in each of the three callbacks, so
        // success, failure and end of list all hide it.
        mView.showLoading();
        mModle.refreshData(mView.getClassId(),mView.getStudentId(),
                mView.getClassGradeId(),mView.getCourseID(),mView.getAuthority(),new LoadDataListener<ExamModule>() {
                    @Override
                    public void onSuccess(List<ExamModule> data) {
                        Logger.i("ExamModle数据请求成功。");
                        mView.initView(data);
                        mView.closeLoading();
                    }

                    @Override
                    public void onFail(Response response) {
                        // A failed list request is only logged with the HTTP status code and
                        // message; the view gets no toast here.
                        Logger.i(response.code()+" : "+response.message());
                        mView.closeLoading();
                    }

                    @Override
                    public void onLoadAll() {
                        // Reached when the model reports that there is nothing more to load; the
                        // view is told before the indicator closes.
                        mView.onLoadAll();
                        mView.closeLoading();
                    }
                });
    }

    @Override
    public void onLoadMore(String classId) {

    }

    @Override
    public void onLoadNewExamPaper(final int examId, final String examName) {
        mView.showLoading();
        mExamModle.loadNewExamPaper(examId, examName, new LoadObjectListener<ExamRequestInfo>() {
            @Override
            public void onSuccess(ExamRequestInfo info, Object... params) {
                mView.closeLoading();
                mView.openExamPager(info);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                // With no extras the failure is generic and shows the standard server-failure
                // text. A null first extra only closes loading and shows nothing.
                if(params == null || params.length == 0) {
                    mView.showToast(R.string.request_data_from_svr_fail);
                }
                else if(params[0] != null){
                    // the first extra is either an error message or the request that failed
                    if(params[0] instanceof String){
                        // A String first extra is shown directly as the toast text.
                        mView.showToast(params[0].toString());
                    }else{
                        // Any other non-null first extra is cast to ExamRequestInfo, so a
                        // different type here would throw ClassCastException. Its examId and
                        // examName are then passed to the view's failure handler.
                        ExamRequestInfo info = (ExamRequestInfo)params[0];
                        mView.openExamPagerFail(info.examId, info.examName);
                    }
                }
            }
        });
    }

    @Override
    public void onOpenExamRecord(final int examId,final String examName) {
        // The success payload is ignored; the view opens the record with the examId and examName
        // captured from this call, which is why they are final.
        mModle.onOpenExamRecord(examId, new LoadObjectListener() {
            @Override
            public void onSuccess(Object info, Object... params) {
                mView.OpenExamRecord(examId, examName);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both models are released, because this presenter creates and owns one of each.
        this.mExamModle.onDestroy();
        this.mModle.onDestroy();
    }
}
