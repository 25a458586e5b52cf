/*
 * Backs the exam result screen. It loads the finished paper, the result paper text, the user's
 * answers and the reference answers through one ExamModel and hands each result back to the view.
 * Every failure closes the loading indicator and then either calls a matching view failure method
 * or shows the standard server-failure toast. Video download follows the same pattern as the exam
 * screen, and playback starts only when isPlay is true.
 */
package cn.com.telnevan.i.presenter.my_study.exam;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.my_study.exam.WebViewJsObject;
import cn.com.telnevan.i.contract.ExamResultContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.ExamModel;

import com.orhanobut.logger.Logger;

import okhttp3.Response;

public class ExamResultPresenter implements ExamResultContract.Presenter {

    private ExamModel mModle = new ExamModel();
    private ExamResultContract.View mView;

    public ExamResultPresenter(ExamResultContract.View view){
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }

    @Override
    public void loadExamPaper(final String resutlUrl) {
        // Loading is shown only in this method; the success callback leaves it open, and only
        // failure closes it here.
        mView.showLoading();
        // From, baseId and the result detail are passed as null, so the model call carries only
        // the result url.
        mModle.loadExamPaper(resutlUrl, null, null, null, new LoadObjectListener<WebViewJsObject>() {
            @Override
            public void onSuccess(WebViewJsObject bean, Object... params) {
                // Only the bean reaches the view; any extras from the model are ignored, unlike on
                // the exam screen.
                mView.loadExamPaperResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                // The view gets the result url back so it knows which load failed.
                mView.loadExamPaperFail(resutlUrl);
            }
        });
    }

    @Override
    public void loadResultPaper(String paperUrl, final String from) {
        mModle.loadData4String(paperUrl, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                mView.loadResultPaperResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                // This handler notifies the view before closing loading, the reverse of the order
                // the other handlers use.
                mView.loadResultPaperFail();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void loadUserAnswer(String url) {
        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                mView.loadUserAnswerResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void loadPaperAnswer(String url) {

        mModle.loadData4String(url, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String bean, Object... params) {
                mView.loadPaperAnswerResult(bean);
            }

            @Override
            public void onFail(Response response, Object... params) {
                mView.closeLoading();
                mView.showToast(R.string.request_data_from_svr_fail);
            }
        });
    }

    @Override
    public void downloadVideo(String url, String path, boolean isPlay) {
        // With isPlay true the saved path starts the media player; otherwise the download runs
        // with a null listener and reports nothing.
        if(isPlay) {
            mModle.downloadVideo(url, path, new LoadObjectListener<String>() {
                @Override
                public void onSuccess(String path,Object... params) {
                    mView.startMediaPlayer(path);
                }
                @Override
                public void onFail(Response response, Object... params) {
                    // A failed download is only logged; neither a toast nor a loading change
                    // reaches the view.
                    Logger.e("downloadVideo ------Error------ in  :" + response.message());
                }
            });
        }else{
            mModle.downloadVideo(url, path, null);
        }
    }
}
