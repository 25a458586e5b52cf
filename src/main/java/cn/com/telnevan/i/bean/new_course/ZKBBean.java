/*
 * Extends BaseBean and adds a Data list of NewCourseBean offers.
 */
package cn.com.telnevan.i.bean.new_course;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class ZKBBean extends BaseBean {
    public List<NewCourseBean> Data;
}
