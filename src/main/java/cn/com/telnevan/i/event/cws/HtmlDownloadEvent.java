/*
 * Pairs an HtmlCatalogItem with a position; both stay null or zero until assigned.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.bean.my_study.cws.HtmlCatalogItem;

/**
 * 直播回放课件下载事件对象
 * <p>
 */
public class HtmlDownloadEvent {

    public HtmlCatalogItem item;
    public int position;
}
