/*
 * Serializable result wrapper holding an error code, a message and a success flag, plus the nested
 * Data payload.
 */
package cn.com.telnevan.i.bean.wechat_pay;

import java.io.Serializable;

/**
 * 请求微信支付返回数据
 */
public class WeChatPayBean implements Serializable {
    private static final long serialVersionUID = 1053944348L;

    public long errCode;

    public String Msg;

    public boolean Success;

    public Data Data;
}
