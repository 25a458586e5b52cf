/*
 * Mirrors one user's exam session: ids, timing, submit state, score, and the same rule flags that
 * ExamSetting holds.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

public class UserExam extends BaseBean {
    public int examId;
    public boolean allowSeeResult;
    public boolean allowSeeAnswerOnContinue;
    public long beginTime;
    public long startTime;
    public boolean submit;
    public long submitTime;
    /**
     * Kept apart from limitTime; nothing here derives one from the other.
     */
    public long leftTime;
    public boolean checked;
    public double score;
    /**
     * A String here, while ExamRecord keeps serverId as an int, so moving the value between the
     * two needs parsing.
     */
    public String serverId;
    public int paperSuitId;
    public int paperId;
    public String userExamId;
    public int userId;
    public boolean allowSeeAnswer;
    public boolean clientJudge;
    public boolean confuseChoice;
    public boolean confuseOrder;
    public boolean scoreSecret;
    public boolean passSubjectiveQuestionRevise;
    public boolean suspendContinue;
    public int subjAnswerType;
    public int limitTime;
    /**
     * Typed as Object, so any value can be held here without a fixed type.
     */
    @SuppressWarnings("unused")
    public Object routerUserId;
}
