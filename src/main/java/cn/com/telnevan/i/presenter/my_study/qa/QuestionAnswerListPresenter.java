/*
 * Loads the question list for one class and course. refreshData, which start() also runs, fetches
 * a fresh list using filters read from the view, and onLoadMore appends further pages. Every
 * callback closes the loading indicator. Failures are only logged with the HTTP code and message,
 * so the view shows no error text.
 */
package cn.com.telnevan.i.presenter.my_study.qa;

import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.contract.QuestionAnswerContractList;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.model.my_study.QuestionAnswerListModel;

import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Response;

public class QuestionAnswerListPresenter implements QuestionAnswerContractList.Presenter {

    private QuestionAnswerContractList.View mView;

    private QuestionAnswerListModel mModle = new QuestionAnswerListModel();

    public QuestionAnswerListPresenter(QuestionAnswerContractList.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshData();
    }

    @Override
    public void refreshData() {
        mView.showLoading();
        // Four filter values are read from the view to form the query; in this presenter they are
        // read only here.
        mModle.refreshData(mView.getClassId(), mView.getWhich(), mView.getClassGradeId(), mView.getCourseID(), new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> questionList) {
                Logger.i("QuestionAnswerModle数据请求成功。");
                mView.initView(questionList);
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                Logger.i(response.code() + " : " + response.message());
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
    public void onLoadMore() {
        // Unlike refreshData, this call passes no filters, so the view's current filter values are
        // not read for the next page.
        mModle.loadMore(new LoadDataListener<Question>() {
            @Override
            public void onSuccess(List<Question> questionList) {
                Logger.i("QuestionAnswerModle数据请求成功。");
                mView.addData(questionList);
                // onLoadMore does not call showLoading, yet each of its branches closes the
                // indicator.
                mView.closeLoading();
            }

            @Override
            public void onFail(Response response) {
                Logger.i(response.code() + " : " + response.message());
                mView.closeLoading();
            }

            @Override
            public void onLoadAll() {
                // End of data is reported to the view, and the indicator is closed in this case
                // too.
                mView.onLoadAll();
                mView.closeLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        mModle.onDestroy();
    }

}
