/*
 * Wraps a VideoCwCatalogItem catalog entry, given to the constructor, as the payload of a download
 * event.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;

/**
 * 视频课件下载事件对象
 * <p>
 */
public class VideoDownloadEvent {

    public VideoCwCatalogItem catalogItem;

    public VideoDownloadEvent(VideoCwCatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }
}
