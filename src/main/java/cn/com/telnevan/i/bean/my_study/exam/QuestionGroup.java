/*
 * One section of an exam paper: a title and its list of QuestionInfo items. questions stays null
 * until setQuestions is called. The getter and setter pass the same list through without copying,
 * so changes made through either reference are shared.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import java.util.ArrayList;

/**
 * 试卷中的一组题（大题）
 */
public class QuestionGroup {

    private String title;
    private ArrayList<QuestionInfo> questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionInfo> questions) {
        this.questions = questions;
    }
}
