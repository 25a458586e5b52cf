/*
 * Drives the exam result view. The paper, the user's answers and the paper's answers are fetched
 * as strings through ExamModel listener callbacks, and the ExamResult comes through an RxJava
 * Observable. Only the Observable request is registered with BasePresenterHelp and cancelled in
 * onDestroy; the listener requests rely on the model's own onDestroy. Video download behaves as in
 * the exam presenter: the file is played only when isOperation is true.
 */
package cn.com.telnevan.i.exam_gk.presenter;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.exam_gk.bean.ExamResult;
import cn.com.telnevan.i.exam_gk.contract.ExamResultContract;
import cn.com.telnevan.i.exam_gk.model.ExamModel;
import cn.com.telnevan.i.listener.LoadObjectListener;

import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ExamResultPresenter extends BasePresenterHelp implements ExamResultContract.Presenter {
    private ExamModel mModel;
    private ExamResultContract.View mView;

    public ExamResultPresenter(ExamResultContract.View view) {
        mModel = new ExamModel();
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }


    @Override
    public void onDestroy() {
        if(mModel!=null){
            mModel.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void loadResultPaper(String paperUrl, String paperAnswer) {
        mView.showLoading();
        // Loading is shown before the request and closed on both outcomes; on failure the view is
        // told before loading closes.
        mModel.loadData4String(paperUrl,new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                mView.closeLoading();
                mView.loadResultPaperResult(str);
            }
            @Override
            public void onFail(Response resp, Object... objects) {
                mView.loadResultPaperFail();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadUserAnswer(String url) {
        mModel.loadData4String(url,new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                // Success leaves the loading indicator as it is; only failure closes it and shows
                // a generic toast.
                mView.loadUserAnswerResult(str);
            }

            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void loadPaperAnswer(String url) {
        mModel.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String str, Object... objects) {
                // Same callback pattern as loadUserAnswer, for the paper's reference answers.
                mView.loadPaperAnswerResult(str);
            }
            @Override
            public void onFail(Response resp, Object... objects) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });

    }

    @Override
    public void downloadVideo(String videoUrl,String course, boolean isOperation) {
        // With isOperation false, a null listener is passed, so the result of the download is not
        // observed here.
        if(isOperation){
            mModel.downloadVideo(videoUrl,course,new LoadObjectListener<File>() {
                @Override
                public void onSuccess(File resultData, Object... objects) {
                    mView.startMediaPlayer(resultData);
                }

                @Override
                public void onFail(Response resp, Object... objects) {
                    Logger.e("downloadVideo ------Error------ in  :"+resp.message());
                }
            });
        }else{
            mModel.downloadVideo(videoUrl,course,null);
        }

    }

    @Override
    public void loadExamPaper(String viewPaperUrl) {
        // showLoading runs at subscription time. A successful result is handed to the view without
        // closing loading; an error closes loading and reports the URL back through
        // loadExamPaperFail.
        Observable<ExamResult> call = mModel.loadResult(viewPaperUrl);
        Subscription subscription = call.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.showLoading();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamResult>() {
                    @Override
                    public void call(ExamResult recordResult) {
                        mView.loadExamPaperResult(recordResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!(throwable instanceof IllegalStateException)) {
                            throwable.printStackTrace();
                        }
                        mView.closeLoading();
                        mView.loadExamPaperFail(viewPaperUrl);
                    }
                });
        // Tracking the subscription lets onDestroy cancel it, so a late result does not reach a
        // destroyed view.
        addCompositeSubscription(subscription);
    }
}
