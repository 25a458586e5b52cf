/*
 * Remembered login account name and password. Both fields can be changed through setters. The only
 * constructor takes both values, so a record is always created with a name and a password
 * argument.
 */
package cn.com.telnevan.i.bean.products;

/** 登录记住的账号密码（greenDAO 表 USER，用户名为主键） */
public class User {

    private String userName;
    private String passWord;

    public User(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
