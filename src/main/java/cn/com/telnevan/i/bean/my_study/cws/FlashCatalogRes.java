/*
 * Pairs a FlashResource with a FlashCatalogItem, a download status starting at -1, and a video
 * address.
 */
package cn.com.telnevan.i.bean.my_study.cws;

public class FlashCatalogRes {

    public FlashResource res;
    public FlashCatalogItem item;

    public int downloadStatus = -1;//下载状态，-1表示资源文件不存在

    public String flvUrl;

}
