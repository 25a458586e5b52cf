/*
 * Holds one message: its LiveMessageContentData, the sender's id and name, and the time kept as a
 * String.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

public class LiveMessageData extends BaseBean {
    public LiveMessageContentData content;
    public String fromId;
    public String time;
    public String from;
}
