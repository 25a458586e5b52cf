/*
 * One carousel banner item, Serializable; SkipType decides whether a tap opens course details or
 * LinkUrl.
 */
package cn.com.telnevan.i.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerData implements Serializable {

    public String DefaultPic;   //图片地址
    public String LinkUrl;      //网页或视频地址
    public String SkipType;     //"1" 打开课程详情，"0" 打开网页
    public String ClassGradeId;
    public String RoomTypeId;
    public int Type;
}
