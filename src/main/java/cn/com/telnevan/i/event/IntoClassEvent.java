package cn.com.telnevan.i.event;

/**
 * 进入课堂
 * <p>
 */

public class IntoClassEvent {
}
