/*
 * Course-name suggestions shown while a keyword is typed; each ProductItem carries one name.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 输入关键字时的课程名提示
 */
public class CourseKeywordTitle extends BaseBean {

    public List<ProductItem> products;

    public static class ProductItem implements Serializable {
        public String name;
    }
}
