/*
 * News channel with a display name and a list url that gets filled in per page.
 */
package cn.com.telnevan.i.bean;

/**
 * 资讯栏目：名称和文章列表地址（"%d" 为页码）
 */
public class ChannelEntity {

    public String name;
    public String url;
}
