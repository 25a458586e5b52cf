/*
 * One news article: title, title image, publish time, category name and column id.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 资讯文章（id 继承自 BaseBean）
 */
public class Article extends BaseBean {

    public String title;
    public String titleImage;
    public long publishTime;
    public String categoryName;
    public int columnId;
}
