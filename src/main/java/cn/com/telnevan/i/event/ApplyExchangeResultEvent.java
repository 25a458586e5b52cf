/*
 * Carries whether an exchange request succeeded plus an accompanying message.
 */
package cn.com.telnevan.i.event;

/**
 * 申请兑换课币结果
 * <p>
 */
public class ApplyExchangeResultEvent {
    public boolean success;
    public String msg;
}
