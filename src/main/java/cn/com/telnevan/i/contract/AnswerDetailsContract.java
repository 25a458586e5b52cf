package cn.com.telnevan.i.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.base.BaseView;
import cn.com.telnevan.i.bean.my_study.qa.Reply;

import java.util.List;

/**
 * A plain class with no members besides a public Presenter and a View bound to it through
 * BaseView; presenter calls return void, so reply lists and the empty and end-of-list signals
 * reach the screen through View callbacks.
 */
public class AnswerDetailsContract {
    public interface Presenter extends BasePresenter {
        void initReply();

        void loadReplyMore();

        void deleteAnswer(String answerId);

        void setToGoodAnswer();

        void onDeleteReply(String replyId);

        void refreshReplyCount();

        void onDownLoadFile(String url, String path);
    }

    public interface View extends BaseView<Presenter> {
        void initReply();

        void initReplyResult(List<Reply> items);

        void onLoadReplyEmpty();

        void onLoadReplyAll();

        void addReplyData(List<Reply> items);

        void deleteAnswerResult();

        void showLoading();

        void closeLoading();

        void refreshReplyCountResult(String msg);

        /**
         * Supplies the answer id to presenter calls such as initReply that take none.
         */
        String getAnswerId();

        void showToast(Object o);
    }
}
