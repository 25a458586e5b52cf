/*
 * Wraps a VideoCwCatalogItem; the no-argument constructor leaves it null, and the other
 * constructor sets it directly.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.bean.my_study.cws.VideoCwCatalogItem;

/**
 * 视频课件播放事件对象
 * <p>
 */
public class VideoPlayEvent {

    public VideoCwCatalogItem catalogItem;

    public VideoPlayEvent() {
    }

    public VideoPlayEvent(VideoCwCatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }
}
