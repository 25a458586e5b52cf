/*
 * Holds a list of Article entries in its articles field.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 资讯文章列表
 */
public class ArticleGroup extends BaseBean {

    public List<Article> articles;
}
