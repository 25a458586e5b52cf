/*
 * Drives the answer-details screen. Each public method reads ids from the view, starts one request
 * on its AnswerDetailsModel, and turns the listener callback into view calls such as toasts, list
 * updates and the loading indicator. The constructor registers the presenter with the view.
 * start() then requests the reply count and the first page of replies, and loadReplyMore appends
 * later pages. Only onDestroy reaches the model's teardown, so the owning screen has to call it
 * when it goes away.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.my_study.qa.Reply;
import cn.com.telnevan.i.contract.AnswerDetailsContract;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.my_study.AnswerDetailsModel;

import java.util.List;

import okhttp3.Response;

public class AnswerDetailsPresenter implements AnswerDetailsContract.Presenter {

    private AnswerDetailsContract.View mView;

    /**
     * One model per presenter: every request below goes through it, and onDestroy hands it its
     * teardown.
     */
    private AnswerDetailsModel mModle = new AnswerDetailsModel();

    public AnswerDetailsPresenter(AnswerDetailsContract.View view) {
        this.mView = view;
        // The view receives the presenter during construction, so it can call start() on it right
        // afterwards.
        mView.setPresenter(this);
    }

    @Override
    public void onDownLoadFile(String url, String filePath) {
        mModle.onDownLoadFile(url, filePath, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String filePath, Object... o) {
                mView.showToast("下载成功");
            }

            @Override
            public void onFail(Response response, Object... o) {

                // The listener may pass extra values after the response. When one is present it is
                // appended to the failure toast as the reason; otherwise the toast carries no
                // reason.
                if (o.length > 0) {
                    mView.showToast("下载失败 " + o[0]);
                } else {
                    mView.showToast("下载失败 ");
                }
            }
        });
    }

    @Override
    public void initReply() {
        // Loading is shown before the request and closed on success or failure. The end-of-data
        // path only reports an empty list and leaves the indicator as it is.
        mView.showLoading();
        mModle.loadReply(mView.getAnswerId(), new LoadDataListener<Reply>() {
            @Override
            public void onSuccess(List<Reply> replies) {
                mView.initReplyResult(replies);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showToast(R.string.load_error_msg);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                // For the first page, reaching the end with nothing to show is reported to the
                // view as an empty state rather than as all loaded.
                mView.onLoadReplyEmpty();
            }
        });
    }

    @Override
    public void loadReplyMore() {
        mView.showLoading();
        mModle.loadReplyMore(mView.getAnswerId(), new LoadDataListener<Reply>() {
            @Override
            public void onSuccess(List<Reply> replies) {
                mView.addReplyData(replies);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                mView.showToast(R.string.load_error_msg);
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                // For later pages the same end-of-data callback means there are no more replies,
                // so the view hears onLoadReplyAll instead.
                mView.onLoadReplyAll();
            }
        });
    }

    @Override
    public void deleteAnswer(String questionId) {
        // The answer id comes from the view and the question id from the caller. The view gets
        // deleteAnswerResult only on success.
        mModle.deleteAnswer(mView.getAnswerId(), questionId, new LoadObjectListener<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean, Object... o) {
                mView.deleteAnswerResult();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void refreshReplyCount() {
        mModle.refreshReplyCount(mView.getAnswerId(), new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... o) {
                // The count arrives as a string and is passed to the view unchanged.
                mView.refreshReplyCountResult(s);
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void setToGoodAnswer() {
        mModle.setToGoodAnswer(mView.getAnswerId(), new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... o) {
                mView.showToast(R.string.recommend_success);
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void onDeleteReply(String replyId) {
        mModle.onDeleteReply(replyId, new LoadObjectListener<String>() {
            @Override
            public void onSuccess(String s, Object... o) {
                mView.showToast(R.string.submit_success);
                // After a reply is deleted, the view's own initReply hook runs, so the view
                // decides how the list is reloaded.
                mView.initReply();
            }

            @Override
            public void onFail(Response response, Object... o) {
                mView.showToast(R.string.load_error_msg);
            }
        });
    }

    @Override
    public void start() {
        // Two separate requests are started here; this method neither waits between them nor
        // orders their callbacks.
        refreshReplyCount();
        initReply();
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }
}
