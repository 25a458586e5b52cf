/*
 * Serializable summary of one class: its textbook catalog and cover, its course, a Type code and a
 * class type id.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    public String CatalogName; //教材名称
    public String CatalogId; //教材ID
    public String CoverUrl; //封面

    public String CourseName; //物理实验
    public String ClassGradeId;
    public int Type;           //0-网络课程，1-面授课程，2-网教，3-函授
    public String ClassTypeID;  // 在做班会用到，在点开班会是用到，（升级做题使用）
}
