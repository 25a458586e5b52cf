/*
 * Backs the exam record screen. It fetches the user's exam list and the continue-exam data as
 * strings through one ExamModel, and starts a new paper through loadNewExamPaper. Every callback
 * closes the view's loading indicator before it updates the view or shows the standard
 * server-failure toast. None of these methods shows loading itself.
 */
package cn.com.telnevan.i.presenter.my_study.exam;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.ExamRequestInfo;
import cn.com.telnevan.i.contract.ExamRecordContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.ExamModel;

import okhttp3.Response;

public class ExamRecordPresenter implements ExamRecordContract.Presenter {

    private ExamModel mModle = new ExamModel();
    private ExamRecordContract.View mView;

    public ExamRecordPresenter(ExamRecordContract.View view){
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Releases the one ExamModel that this presenter creates.
        mModle.onDestroy();
    }


    @Override
    public void updateUserExams(String url) {
        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String info, Object... params) {
                mView.closeLoading();
                // The raw response string is passed on unparsed; the view decides how to read it.
                mView.updateUserExamsResult(info);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void onLoadNewExamPaper(int examId, String examName) {
        mModle.loadNewExamPaper(examId, examName, new LoadObjectListener<ExamRequestInfo>() {
            @Override
            public void onSuccess(ExamRequestInfo info, Object... params) {
                mView.closeLoading();
                mView.openExamPager(info);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                // Failure has three outcomes. No extras gives the generic toast. An
                // ExamRequestInfo first extra gives openExamPagerFail with its id and name. Any
                // other first extra, including a String or null (null fails instanceof), also
                // falls back to the generic toast, so unlike the list screen a String message is
                // never shown.
                if(params == null || params.length == 0) {
                    mView.showToast(R.string.request_data_from_svr_fail);
                }
                else if (params[0] instanceof ExamRequestInfo) {
                    ExamRequestInfo info = (ExamRequestInfo)params[0];
                    mView.openExamPagerFail(info.examId, info.examName);
                }
                else {
                    mView.showToast(R.string.request_data_from_svr_fail);
                }
            }
        });
    }

    @Override
    public void continueExam(String url) {
        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String info, Object... params) {
                mView.closeLoading();
                // As with the exam list, the response string goes to the view unchanged.
                mView.continueExamResult(info);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

}
