/*
 * Holds one resource record with id, type, two link strings and a scormType, all as Strings.
 */
package cn.com.telnevan.i.bean.my_study.cws;

/**
 * 描述：流文件资源
 */

public class FlashResource {

    public String id;
    public String type;
    public String href;
    public String fileHref;
    public String scormType;
}
