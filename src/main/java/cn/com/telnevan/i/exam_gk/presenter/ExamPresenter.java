/*
 * Connects the exam view to ExamModel through callback listeners: each view action calls one model
 * method, and the listener sends success or failure back to a matching view method. The
 * constructor creates the model and registers itself with the view through setPresenter.
 * loadExamPaper shows the loading indicator, and most failure paths close it, but several success
 * paths leave it open for the view to handle. No requests are tracked here; onDestroy only
 * forwards to the model.
 */
package cn.com.telnevan.i.exam_gk.presenter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;
import cn.com.telnevan.i.bean.my_study.exam.FinishExamBean;
import cn.com.telnevan.i.exam_gk.bean.ExamPaper;
import cn.com.telnevan.i.exam_gk.contract.ExamContract;
import cn.com.telnevan.i.exam_gk.model.ExamModel;
import cn.com.telnevan.i.listener.LoadObjectListener;

import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Response;

public class ExamPresenter implements ExamContract.Presenter {
    private ExamContract.View mView;
    private ExamModel mModel;

    public ExamPresenter( ExamContract.View view) {
        mModel = new ExamModel();
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void downloadVideo(String videoUrl,String course, boolean isOperation) {
        // When isOperation is true, the downloaded file is handed to the media player; otherwise a
        // null listener is passed, so the download runs with no callback here.
        if(isOperation){
            mModel.downloadVideo(videoUrl,course, new LoadObjectListener<File>() {
                @Override
                public void onSuccess(File resultData, Object... objects) {
                    mView.startMediaPlayer(resultData);
                }

                @Override
                public void onFail(Response resp, Object... objects) {
                    Logger.e("downloadVideo -----Error------- in  :"+resp.message());
                }
            });
        }else{
            mModel.downloadVideo(videoUrl,course,null);
        }

    }


    @Override
    public void loadExamPaper(String examUrl, Integer type,ExamResultDetail ua) {
        mView.showLoading();
        mModel.loadExamPaper(examUrl, type,ua,new LoadObjectListener<ExamPaper>() {
            @Override
            public void onSuccess(ExamPaper jsObject, Object... objects) {
                // The first extra value is cast to ExamResultDetail and passed along. If the model
                // supplies no extras, the load counts as failed and loading is closed. The result
                // branch does not close loading.
                if(objects!=null&&objects.length>0){
                    mView.loadExamPaperResult(jsObject, (ExamResultDetail) objects[0]);
                }else{
                    mView.closeLoading();
                    mView.loadExamPaperFail(examUrl);
                }

            }

            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                if(objects!=null&&objects.length>0){
                    // The first extra, if any, is shown with toString; loadExamPaperFail is
                    // reported either way.
                    mView.showToast(objects[0].toString());
                }
                mView.loadExamPaperFail(examUrl);
            }
        });
    }

    @Override
    public void loadPaper(String paperUrl) {
        // This method does not show loading itself, but closes it on failure.
        mModel.loadData4String(paperUrl, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                mView.loadPaperResult(str);
            }
            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                mView.loadPaperFail(paperUrl);
            }
        });
    }

    @Override
    public void finishExam(ExamPaper examPaper,boolean forceSubmit) {
        mModel.finishExam(examPaper,forceSubmit,new LoadObjectListener<FinishExamBean>() {
            @Override
            public void onSuccess(FinishExamBean jsObject, Object... objects) {
                mView.closeLoading();
                mView.finishExamResult(jsObject);
            }

            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                if(objects!=null&&objects.length>0){
                    // The first extra is unboxed as a boolean and an optional second one is the
                    // message. For example, extras {true, "x"} call onServiceError(examPaper,
                    // "submit", null, "x"), and {false} calls finishExamFail. With no extras, only
                    // the loading indicator is closed.
                    boolean isOk = (boolean) objects[0];
                    String msg = "";
                    if(objects.length>1){
                        msg = (String) objects[1];
                    }
                    if(isOk){
                        mView.onServiceError(examPaper,"submit",null,msg);
                    }else{
                        mView.finishExamFail();
                    }
                }
            }
        });
    }


    @Override
    public void loadExamAnswer(String url) {
        // Same pattern as loadPaper, but a failure shows a generic toast instead of reporting the
        // URL.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                mView.loadExamAnswerResult(str);
            }
            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void loadUserAnswers(String url) {
        // Same callback pattern as loadExamAnswer, for the user's own answers.
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                mView.loadUserAnswersResult(str);
            }
            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void downloadAttachFile(String path, String fileName) {
        mModel.downloadAttachFile(path,fileName,new LoadObjectListener<File>() {
            @Override
            public void onSuccess(File resultData, Object... objects) {
                // The toast reads "download complete"; a failed download sends nothing to the
                // view.
                mView.showToast("已下载完成");
            }

            @Override
            public void onFail(Response resp, Object... objects) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the model is released; the listeners above stay attached to mView.
        if(mModel!=null) mModel.onDestroy();
    }


}
