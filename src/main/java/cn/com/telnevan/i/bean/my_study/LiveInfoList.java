/*
 * Wraps a list of LiveInfo under Data, together with one currentTime value for the whole list
 * rather than per item.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 描述：直播列表的bean
 */

public class LiveInfoList  extends BaseBean {
    public long currentTime;//1541127575617
    public List<LiveInfo> Data;
}
