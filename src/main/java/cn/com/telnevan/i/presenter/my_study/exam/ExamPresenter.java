/*
 * Backs the exam-taking screen by forwarding each view action to a single ExamModel and routing
 * the asynchronous answer back to the view. Paper text, answers and user answers are fetched as
 * plain strings through loadData4String. The exam paper, the submission, videos and attachments
 * use their own model calls. Several failure handlers read the first extra argument that the model
 * supplies to choose which view method runs. onDestroy releases the model.
 */
package cn.com.telnevan.i.presenter.my_study.exam;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;
import cn.com.telnevan.i.contract.ExamContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.ExamModel;

import com.orhanobut.logger.Logger;

import okhttp3.Response;

public class ExamPresenter implements ExamContract.Presenter {

    private ExamContract.View mView;
    private ExamModel mModle = new ExamModel();
    public ExamPresenter(ExamContract.View view){
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void downloadVideo(String url, String path, boolean isPlay) {
        // When isPlay is true, the downloaded file path goes to the media player. Otherwise the
        // same download runs with a null listener, so no result reaches the view.
        if(isPlay) {
            mModle.downloadVideo(url, path, new LoadObjectListener<String>() {
                @Override
                public void onSuccess(String path, Object... params) {
                    mView.startMediaPlayer(path);
                }

                @Override
                public void onFail(Response response, Object... params) {
                    // A failed playback download is only logged; the view is not told and its
                    // loading state is left as it was.
                    Logger.e("downloadVideo -----Error------- in  :" + response.message());
                }
            });
        }else{
            mModle.downloadVideo(url, path, null);
        }
    }


    @Override
    public void loadExamPaper(final String examUrl, final String from, Integer baseId, ExamResultDetail examResult) {
        mModle.loadExamPaper(examUrl, from, baseId, examResult, new LoadObjectListener<WebViewJsObject>() {
            @Override
            public void onSuccess(WebViewJsObject bean, Object... params) {
                // The view's result method needs the ExamResultDetail that the model returns as
                // the first extra; with no extras the view is not called.
                if(params != null && params.length > 0){
                    mView.loadExamPaperResult(bean, ((ExamResultDetail)params[0]));
                }
            }

            @Override
            public void onFail(Response response, Object... params) {
                // Loading closes on every failure, but loadExamPaperFail, which gets the original
                // url and from, runs only when the model passed extras.
                mView.closeLoading();
                if(params != null && params.length > 0){
                    ExamPresenter.this.mView.loadExamPaperFail(examUrl, from);
                }
            }
        });
    }

    @Override
    public void loadPaper(final String paperUrl, final String from) {
        mModle.loadData4String(paperUrl, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                ExamPresenter.this.mView.loadPaperResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                // Unlike loadExamPaper, this failure always reaches the view with the url and from
                // values.
                ExamPresenter.this.mView.loadPaperFail(paperUrl, from);
            }
        });
    }

    @Override
    public void finishExam(final WebViewJsObject jsObject, boolean isForce) {
        // Submitting shows loading, and both callbacks close it before reporting.
        mView.showLoading();
        mModle.finishExam(jsObject, isForce, new LoadObjectListener<FinishExamBean>() {
            @Override
            public void onSuccess(FinishExamBean bean, Object... params) {
                mView.closeLoading();
                mView.finishExamResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                if(params != null && params.length > 0){
                    // The first extra is cast and unboxed as a Boolean, so it must be a non-null
                    // Boolean; a different type throws ClassCastException and null throws
                    // NullPointerException. True routes to onServiceError with the fixed tag
                    // submit; false routes to finishExamFail with the same jsObject.
                    boolean isOK = (boolean)params[0];
                    if(isOK){
                        mView.onServiceError(jsObject, "submit", null);
                    }else{
                        mView.finishExamFail(jsObject);
                    }
                }
            }
        });
    }

    @Override
    public void loadExamAnswer(String url) {
        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                mView.loadExamAnswerResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void initUserAnswers(String url) {
        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                mView.initUserAnswersResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void downloadAttachFile(String url, String path) {
        mModle.downloadAttachFile(url, path, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String path, Object... params) {
                // Completion only shows a fixed toast; the saved path passed to this callback is
                // not used.
                mView.showToast("已下载完成");
            }

            @Override
            public void onFail(Response response, Object... params) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The single model is the only resource this presenter owns.
        mModle.onDestroy();
    }

}
