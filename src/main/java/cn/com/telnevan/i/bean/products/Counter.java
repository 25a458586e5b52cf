/*
 * Serializable set of counts for one target id, used by ProductDetailBean and Type_Products.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

public class Counter implements Serializable {
    /**
     * Kept fixed so that serialized Counter data stays readable after fields change. Changing it
     * makes older serialized data fail to load.
     */
    private static final long serialVersionUID = 1325579100;

    /**
     * 计数器id
     */
    public long id;

    /**
     * 计数器类型
     * 1 =》 宣传信息浏览计数
     * 2 =》 宣传信息点赞计数
     * 3 =》 宣传信息分享计数
     */
    public long type;

    /**
     * 所属宣传信息id
     */
    public long target;

    /**
     * 点击量
     */
    public long count1;

    /**
     * 点赞量
     */
    public long count2;

    /**
     * 分享量
     */
    public long count3;

    /**
     * 备用字段
     */
    public long count4;

    /**
     * 备用字段
     */
    public long count5;
}
