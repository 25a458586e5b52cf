/*
 * Pairs a FlashCatalogRes catalog with an integer position, both set by the constructor, as the
 * payload of a download event.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.bean.my_study.cws.FlashCatalogRes;

/**
 * flv格式课件下载事件对象
 * <p>
 */
public class FlvDownloadEvent {

    public FlashCatalogRes catalogRes;
    public int position;

    public FlvDownloadEvent(FlashCatalogRes catalogRes, int position) {
        this.catalogRes = catalogRes;
        this.position = position;
    }
}
