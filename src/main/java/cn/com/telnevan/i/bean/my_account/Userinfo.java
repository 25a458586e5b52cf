/*
 * Profile fields, all strings except the int Sex, with a nested Userinfo in Data and a helper that
 * picks the name to display.
 */
package cn.com.telnevan.i.bean.my_account;

import android.text.TextUtils;

import cn.com.telnevan.i.base.BaseBean;

public class Userinfo extends BaseBean {

    public String Id;
    public String UserName;
    public String RealName;
    public int  Sex;
    public String  HeadImage;
    public String  UserToken;
    public String Mobile;
    public String  Email;
    public String  Birthday;
    public String  location;
    public String  Occupation;
    public String Description;
    public Userinfo Data;
    public String NickName;
    /**
     * 优先使用真实姓名，其次使用昵称，最后使用用户名
     */
    public String getShowName(){
        // TextUtils.isEmpty treats null and "" alike, so RealName "" with NickName "Tom" returns
        // "Tom"; when both are empty, UserName is returned even if it is null.
        if(!TextUtils.isEmpty(RealName)){
            return RealName;
        }else  if(!TextUtils.isEmpty(NickName)){
                return NickName;
            }else {
                return UserName;
            }

    }


}
