/*
 * One exam question, which can form a two-level tree: a complex question holds its sub-questions
 * in subs, and each sub points back through parent. id and complex are fixed at construction,
 * while label, content and position can be changed. subs and parent stay null until they are set,
 * and each link is set separately, so both directions must be assigned to keep the tree
 * consistent.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import java.util.ArrayList;

/**
 * 试卷中的一道题（综合题含小题 subs，小题的 parent 为所属综合题）
 */
public class QuestionInfo {

    private final long id;
    private String label;
    private final boolean complex;
    private String content;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;
    private QuestionInfo parent;
    private ArrayList<QuestionInfo> subs;

    /**
     * @param objective 是否客观题（解析时给出，未使用）
     */
    public QuestionInfo(long id, String label, boolean complex, boolean objective) {
        // objective is accepted here but not stored in any field.
        this.id = id;
        this.label = label;
        this.complex = complex;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isComplex() {
        return complex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public QuestionInfo getParent() {
        return parent;
    }

    public void setParent(QuestionInfo parent) {
        this.parent = parent;
    }

    public ArrayList<QuestionInfo> getSubs() {
        return subs;
    }

    public void setSubs(ArrayList<QuestionInfo> subs) {
        this.subs = subs;
    }
}
