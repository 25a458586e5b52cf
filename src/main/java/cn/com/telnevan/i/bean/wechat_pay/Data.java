/*
 * Serializable holder of seven public string fields, carried by WeChatPayBean in its Data field;
 * the fixed serialVersionUID keeps serialized forms matching.
 */
package cn.com.telnevan.i.bean.wechat_pay;

import java.io.Serializable;

/**
 * 微信支付数据
 */
public class Data implements Serializable {
    private static final long serialVersionUID = 1776206416L;

    public String appid;

    public String noncestr;

    public String partnerid;

    public String pkg;

    public String prepayid;

    public String sign;

    public String timestamp;

}
