/*
 * Holds an exam's server time and its boolean rules on continuing, seeing answers and results,
 * secret scores, order, choices and client judging.
 */
package cn.com.telnevan.i.bean.my_study.exam;

public class ExamSetting {
    public long serverTime;
    public boolean suspendContinue;
    public boolean allowContinue;
    public boolean allowSeeAnswer;
    public boolean allowSeeResult;
    public boolean scoreSecret;
    public boolean passSubjectiveQuestionRevise;
    public boolean confuseOrder;
    public boolean confuseChoice;
    public boolean clientJudge;
}
