/*
 * Extends BaseBean with one string, the verification code.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

public class CheckOldPhoneBean extends BaseBean {

    public String verifyCode;
}
