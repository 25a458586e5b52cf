/*
 * Parameters for courseware rating or error reports. Field initializers fill the account id,
 * source, app name, version and phone model when the object is created, so only coursewareId and
 * coursewareName need to be set. The user id is read at construction time, so a bean keeps
 * whatever id was stored at that moment.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.PhoneUtils;

import java.io.Serializable;

/**
 * 课件评课 / 纠错的参数（账号、来源、应用与手机信息由本类自己填）
 */
public class FeedBackBean implements Serializable {

    public String coursewareId;
    public String accountId = EduSharedPreferences.getUserId();
    public String coursewareName;
    public String source = "android";
    public String appName = AppUtils.getAppName();
    public String appVersion = AppUtils.getVersionName();
    public String phoneModel = PhoneUtils.getPhoneModel();
}
