/*
 * Gathers exam page state in one object: offline answers, the last saved answer, a total score,
 * question ids, answer text, addresses, context, flags and the user exam.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class WebViewJsObject extends BaseBean {

    /**
     * These three start as null, not as an empty list or zero, so readers must check for null
     * before use.
     */
    public List<ExamResultDetail> offlineAnswers = null;
    public ExamResultDetail lastUserSaveAnswer = null;
    public Float totalScore = null;
    public long qId;
    public long psqId;
    public String answer;
    public String url;

    /**
     * Kept private behind isTablet and setTablet, unlike most fields here; it starts false.
     */
    private boolean tablet;

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public String context;// 上下文数据
    public Integer type;// 记录JS方法类型
    public String basePath;// 主地址
    public boolean allowSeeAnswer;//是否允许查看答案
    /**
     * The only field with a true default; the other booleans start false.
     */
    public boolean online = true;// 是否在线
    private UserExam userExam;

    public UserExam getUserExam() {
        return userExam;
    }

    public void setUserExam(UserExam userExam) {
        this.userExam = userExam;
    }

}
