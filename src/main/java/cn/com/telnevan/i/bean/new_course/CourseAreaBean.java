/*
 * Extends BaseBean and adds a Data list of CourseParamItemBean entries.
 */
package cn.com.telnevan.i.bean.new_course;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CourseAreaBean extends BaseBean {

    public List<CourseParamItemBean> Data;
}
