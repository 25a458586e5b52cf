/*
 * Loads the exam record list from ExamCourseListModel as an Observable and shows either the
 * records or an empty state. Extending BasePresenterHelp lets the subscription be registered and
 * cancelled when the presenter is destroyed.
 */
package cn.com.telnevan.i.exam_gk.presenter;

import cn.com.telnevan.i.exam_gk.bean.ExamRecord;
import cn.com.telnevan.i.exam_gk.contract.ExamRecordContract;
import cn.com.telnevan.i.exam_gk.model.ExamCourseListModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ExamRecordListPresenter extends BasePresenterHelp implements ExamRecordContract.Presenter {

    private ExamRecordContract.View mView;

    private ExamCourseListModel mModel;

    public ExamRecordListPresenter(ExamRecordContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mModel = new ExamCourseListModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // The model is released first, then super unsubscribes the tracked request.
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadRecordList(String testUrl) {
        Observable<ExamRecord> call = mModel.loadtestUrl(testUrl);
        // showLoading runs when subscribe is called, on the caller's thread, because doOnSubscribe
        // sits before observeOn; the result and error handlers run on the main thread.
        Subscription subscription = call.doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamRecord>() {
                    @Override
                    public void call(ExamRecord recordList) {
                        mView.closeLoading();
                        // A null or empty record list shows the empty state instead of initView.
                        if(recordList.records!=null&&!recordList.records.isEmpty()){
                            mView.initView(recordList);
                        }else{
                            mView.onLoadEmpty();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error, loading is closed but neither a message nor the empty state is
                        // shown.
                        if (!(throwable instanceof IllegalStateException)) {
                            throwable.printStackTrace();
                        }
                        mView.closeLoading();
                    }
                });
        // Registering the subscription lets onDestroy cancel it, or cancels it at once if the
        // presenter was already destroyed.
        addCompositeSubscription(subscription);

    }

}
