/*
 * Deserialized list of a learner's exam records, plus flags for viewing results and scores. Each
 * record formats its start time through one static formatter.
 */
package cn.com.telnevan.i.exam_gk.bean;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExamRecord {

    public boolean success;
    public boolean viewResult;
    public boolean viewScore;

    public List<RecordsBean> records;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Inner and not static, so each instance belongs to an enclosing ExamRecord and can reach sdf.
     */
    public class RecordsBean {
        public long beginTime;
        public boolean submited;
        public String examTitle;
        public double score;//考试得分
        public boolean suspendContinue;//允许断点续考
        public String continueExamUrl;// 继续考试url
        public String viewPaperUrl;

        /**
         * Treats beginTime as epoch milliseconds and formats it in the default time zone. Zero or
         * a negative value gives null.
         */
        public String getBeginTimeStr() {
            return beginTime > 0 ? sdf.format(new Date(beginTime)) : null;
        }
    }


}
