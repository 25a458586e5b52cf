/*
 * Record-list contract: the presenter loads records from a URL, and the view then either shows the
 * ExamRecord or an empty state.
 */
package cn.com.telnevan.i.exam_gk.contract;

import cn.com.telnevan.i.base.BasePresenter;
import cn.com.telnevan.i.exam_gk.bean.ExamRecord;

public interface ExamRecordContract {

    interface Presenter extends BasePresenter {
        /**
         * 加载考试记录列表
         */
        void loadRecordList(String url);

    }

    interface View extends BaseView<Presenter> {
        void initView(ExamRecord data);
        void onLoadEmpty();
    }

}
