package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 登录结果 {Success, Msg, ErrorCode, Data:{UserToken, Id}}
 */
public class AuthToken extends BaseBean {

    public AuthToken Data;
    public String UserToken;
    public String Id;
}
