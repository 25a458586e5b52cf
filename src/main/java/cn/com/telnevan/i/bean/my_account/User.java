/*
 * Account holder fields as strings, including the current and old password, the email and two head
 * image fields.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

public class User extends BaseBean {

    public String userid;
    public String nick;
    public String phone;
    public String password;
    public String oldPassword;
    public String email;

    public String headImg;
    public String head;
    public String lastLoginTime;

}
