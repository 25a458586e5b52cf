/*
 * Wraps a code, a message and a list of LiveMessageData entries.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class LiveMessage extends BaseBean {
    public int code;
    public String message;
    public List<LiveMessageData> data;
}
