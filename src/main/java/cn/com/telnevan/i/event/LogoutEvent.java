package cn.com.telnevan.i.event;

/**
 * 注销事件对象
 * <p>
 */
public class LogoutEvent {
}
