/*
 * Carries a success flag set by the constructor; code stays null unless assigned afterwards.
 */
package cn.com.telnevan.i.event;

/**
 * 支付结果
 * <p>
 */
public class PayResultEvent {

    public String code;
    public boolean isSuccess;

    public PayResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
