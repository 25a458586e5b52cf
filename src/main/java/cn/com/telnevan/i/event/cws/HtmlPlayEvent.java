/*
 * Pairs an HtmlCatalogItem with a position; both stay null or zero until assigned.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.bean.my_study.cws.HtmlCatalogItem;

/**
 * 直播回放课件播放事件对象
 * <p>
 */
public class HtmlPlayEvent {

    public HtmlCatalogItem item;
    public int position;
}
