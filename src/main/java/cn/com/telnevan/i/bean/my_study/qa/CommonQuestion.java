/*
 * Wraps one question in Data together with its answer, parent question, vote state, choices and
 * results, remark, and creator flags.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/*
 * {
 *  Data: {…}
 *  answer: {…}
 * }
 */
public class CommonQuestion extends BaseBean {
    public VoteAnswer answer;
    public Question Data;

    public Question parentQuestion;
    /**
     * Defaults to 0, so an unset value reads as no earlier follow-ups.
     */
    public int appendQuestionsCount = 0; //用户之前的追问数量

    public boolean isVote;
    public List<VoteResult> voteResult;
    public List<QuestionChoice> questionChoice;

    public boolean isCreater;
    public int userType;

    public Remark remark;
    public String shortTitle;
}
