/*
 * Holds one catalogue entry with id, title, nesting level and a refId string.
 */
package cn.com.telnevan.i.bean.my_study.cws;

/**
 * 描述：flash子目录
 */

public class FlashCatalogItem {

    public String id;
    public String title;
    public int level;
    public String refId;
}
