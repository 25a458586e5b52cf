package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 注册结果 {Success, Msg, ErrorCode, Data:{UserToken, Id}}
 */
public class RegisterBean extends BaseBean {

    public RegisterBean Data;
    public String UserToken;
    public String Id;
}
