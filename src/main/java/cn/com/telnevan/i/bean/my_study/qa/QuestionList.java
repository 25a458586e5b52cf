/*
 * Holds a list of questions and a separate list of appended questions.
 */
package cn.com.telnevan.i.bean.my_study.qa;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class QuestionList extends BaseBean {
    public List<Question> questions;
    public List<Question> appendQuestions;
}
