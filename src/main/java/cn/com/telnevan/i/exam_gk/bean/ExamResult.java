/*
 * Server reply describing a finished exam: result URL, context, answer visibility, a tablet flag
 * and the learner's record in UserExamBean. ExamModel.loadResult parses it.
 */
package cn.com.telnevan.i.exam_gk.bean;

/**
 * 考试结果
 */

public class ExamResult extends BaseBean {

    public String url;

    public UserExamBean userExam;

    //用户考试记录
    public class UserExamBean implements java.io.Serializable {
        public String id;
        public int examId;//考试类别编号
        public int paperId;//试卷编号（发布考试指定）
        public int paperSuitId;//试卷组合编号（发布考试指定）
        public String userId;//用户编号
        public boolean submited;//答卷是否已提交
        public boolean synchronised;//答卷是否已同步
        public double score;//客观试题得分
        public long beginTime;
        public long submitTime;//答卷完成时间
        public String serverId;
    }

    public boolean allowSeeAnswer;

    public String context;
    private boolean tablet;//本次考试是否适合在平板上考,false为手机端

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
