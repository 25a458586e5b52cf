/*
 * Carries one flag reporting whether login succeeded, set by the constructor.
 */
package cn.com.telnevan.i.event;

/**
 * 登录激活事件对象
 * <p>
 */
public class LoginEvent {
    public boolean isSuccess;

    public LoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
