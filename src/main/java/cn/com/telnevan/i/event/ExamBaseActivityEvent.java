package cn.com.telnevan.i.event;

/**
 * ExamBaseActivity类中的事件
 * <p>
 */
public class ExamBaseActivityEvent {
}
