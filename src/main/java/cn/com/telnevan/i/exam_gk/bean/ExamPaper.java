/*
 * Holds one exam paper from the server together with client-side state for sitting it.
 * ExamModel.loadExamPaper delivers it. ExamModel.finishExam later reads context,
 * userExam.userExamId and totalScore to submit the paper and fetch the finished result.
 * UserExamBean carries the learner's exam record and the rules of this sitting.
 */
package cn.com.telnevan.i.exam_gk.bean;

import cn.com.telnevan.i.bean.my_study.exam.ExamResultDetail;

import java.util.List;

public class ExamPaper extends BaseBean {
    /**
     * URL prefix. finishExam appends the submit and finished paths to it and puts it in front of
     * relative result URLs.
     */
    public String context;
    //是否在线考试，false为离线
    public boolean online = true;
    //离线考试答案
    public List<ExamResultDetail> offlineAnswers = null;
    //用户最后保存的答案
    public ExamResultDetail lastUserSaveAnswer = null;

    /**
     * finishExam reads userExamId from here, so it must be set before submitting.
     */
    public UserExamBean userExam;
    //学员考试记录
    public static class UserExamBean implements java.io.Serializable {
        //用户考试记录ID
        public String id;
        //考试类别编号
        public int examId;
        //试卷编号（发布考试指定）
        public int paperId;
        //考试考卷编号
        public int paperSuitId;
        //用户编号
        public String userId;
        //是否允许查看结果
        public boolean allowSeeResult;
        //是否已提交
        public boolean submit;
        //得分
        public double score;
        //开始时间 从"发布考试"被第一次打开开始计算
        public long startTime;
        //超时时间 未完成提交
        public int submitTime;
        public String serverId;
        //是否客户端评判
        public boolean clientJudge;
        public long leftTime;
        //答题时限
        public int limitTime;
        public boolean confuseOrder;//题目是否乱序
        public boolean confuseChoice;//选项是否乱序
        public int subjAnswerType;//答案解析显示方式 1: 提交后无答案 2: 提交后显示答案 3: 每道显示答案
        public boolean allowSeeAnswer;
        public boolean scoreSecret;
        public boolean suspendContinue;//允许暂停和继续
        public String userExamId;//学员考试记录Id--继续考试
        public long beginTime;//发布时间开始时间
    }

    public String url;
    public String answer;
    /**
     * Keeps its parsed value unless loadExamPaper is given a non-null type.
     */
    public Integer type;
    public long qId;
    public long psqId;
    /**
     * Hides BaseBean.success: code holding an ExamPaper reference reads this field, and a BaseBean
     * reference reads the inherited one.
     */
    public boolean success;
    /**
     * When null, finishExam posts no score parameter.
     */
    public Float totalScore = null;//total score

    private boolean tablet;//本次考试是否适合在平板上考,false为手机端

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

}
