/*
 * Holds an exam URL, a title and an integer type, all set together by the single constructor.
 */
package cn.com.telnevan.i.event;

/**
 * 打开模拟考试事件对象
 * <p>
 */
public class ExamEvent {
    public String examUrl;
    public String examTitle;
    public int type;

    public ExamEvent(String examUrl, String examTitle, int type) {
        this.examUrl = examUrl;
        this.examTitle = examTitle;
        this.type = type;
    }
}
