/*
 * Supplies only a callback type for comprehensive exam records, with the same three methods as the
 * record list callback.
 */
package cn.com.telnevan.i.exam_gk.adapter;

/**
 * 考试综合记录：代码里只用到它的回调接口，与 ExamRecordListAdapter 的回调相同
 */
public class ExamComprehensiveRecordListAdapter {

    public interface ExamComprehensiveRecordListAdapterCallBack extends ExamRecordListAdapter.ExamRecordListAdapterCallBack {
    }
}
