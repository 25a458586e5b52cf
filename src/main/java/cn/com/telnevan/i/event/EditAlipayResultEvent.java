/*
 * Carries the edit outcome, a message, and the resulting account and real name.
 */
package cn.com.telnevan.i.event;

/**
 * 编辑支付宝账号结果
 * <p>
 */
public class EditAlipayResultEvent {
    public boolean success;
    public String msg;
    public String alipayAccount;
    public String alipayRealName;
}
