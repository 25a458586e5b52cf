/*
 * Holds the question-detail logic shared by the common and vote question presenters: loading the
 * question, deleting it, and downloading an attachment and opening it. Subclasses reach the same
 * CommonQuestionModel through the protected field, while the view is kept privately as the general
 * QuestionContract.View. The constructor registers no presenter with the view, so each subclass
 * does that after calling super. start() loads the question, and onDestroy tears down the model.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.CommonQuestion;
import cn.com.telnevan.i.contract.QuestionContract;
import cn.com.telnevan.i.document.OpenFileUtils;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.CommonQuestionModel;

import java.io.File;

import okhttp3.Response;

class QuestionBasePresenter {

    /**
     * Protected so that subclasses send their own requests through this same model instance, and
     * one onDestroy covers them all.
     */
    protected CommonQuestionModel mModle = new CommonQuestionModel();

    private QuestionContract.View mView;

    QuestionBasePresenter(QuestionContract.View view) {
        this.mView = view;
    }

    public void onDownLoadFile(String url, String filePath) {
        mModle.onDownLoadFile(url, filePath, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String filePath, Object... o) {
                mView.showToast("下载成功\n" + filePath);
                // The file is opened with the application context from BaseApplication, right
                // after the toast that shows its path.
                OpenFileUtils.openFile(BaseApplication.getInstance(), new File(filePath));
            }

            @Override
            public void onFail(Response response, Object... o) {
                if (o.length > 0) {
                    mView.showToast("下载失败 " + o[0]);
                } else {
                    mView.showToast("下载失败 ");
                }
            }
        });
    }

    public void initQuestion() {
        mView.showLoading();
        mModle.loadQuestionData(mView.getQuestionId(), new LoadObjectListener<CommonQuestion>() {
            @Override
            public void onSuccess(CommonQuestion commonQuestion, Object... o) {
                mView.initView(commonQuestion);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response, Object... o) {
                // A 403 shows its own permission message first. The general load-error toast then
                // follows, for that failure and every other one.
                if (response.code() == 403) {
                    mView.showToast("暂无权限进入答疑室");
                }
                mView.showToast(R.string.load_error_msg);
                mView.closeLoading();

            }
        });
    }

    public void deleteQuestion(String id, String roomId, boolean isAdmin) {
        mModle.deleteQuestion(id, roomId, isAdmin, new LoadObjectListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.deleteQuestionResult();
            }

            @Override
            public void onFail(Response response, Object... o) {
                // The HTTP status message from the response is shown as the error text.
                mView.showToast(response.message());
            }
        });
    }


    public void start() {
        initQuestion();
    }


    public void onDestroy() {
        mModle.onDestroy();
    }
}
