package cn.com.telnevan.i.bean;

import java.io.Serializable;

/**
 * 课件评课 / 纠错的参数
 */
public class FeedBackBean implements Serializable {

    public String coursewareId;
    public String accountId;
    public String coursewareName;
    public String source;
    public String appName;
    public String appVersion;
    public String phoneModel;
}
