/*
 * Holds one choice of a vote question, with its order fields, short and full content, and creation
 * time.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

public class QuestionChoice extends BaseBean {
    public int questionId;
    public long createTime;
    public int orderIndex;
    public int contentIndex;
    public int order;
    public String shortContent;
    public String content;
}
