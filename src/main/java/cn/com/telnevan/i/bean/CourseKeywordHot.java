/*
 * Keyword list used for both hot and history searches; Data holds the keyword entries and title a
 * heading for the list.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索 / 历史搜索
 */
public class CourseKeywordHot extends BaseBean {

    public List<Product> Data;
    public String title;

    public static class Product implements Serializable {
        public String Keyword;
    }
}
