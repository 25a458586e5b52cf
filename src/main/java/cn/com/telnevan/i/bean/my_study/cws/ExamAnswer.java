/*
 * Carries a single String field, answer, without parsing its contents.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 描述：处理文档考试题调取接口返回的实体类，并没有记录具体题目，只需要答案。
 */
public class ExamAnswer extends BaseBean {
    public String answer;
}
