/*
 * Holds one answer with its room, question, creator, time, good-answer flag, up and reply counts,
 * content and answer type.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

public class VoteAnswer extends BaseBean {
    public String tenantCode;
    public int roomId;
    public int questionId;
    public int creatorId;
    public String creatorAlias;
    public long createTime;
    public boolean isGoodAnswer;
    public int upNum;
    public int replyNum;
    public String content;
    public String shortContent;
    public int answerType;
    /**
     * These three strings describe a single student file, unlike the list of attached files in
     * Answer.
     */
    public String stuFile;
    public String stuFileName;
    public String stuFileExtension;
}
