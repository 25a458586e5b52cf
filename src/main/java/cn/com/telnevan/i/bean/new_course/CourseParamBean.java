/*
 * Holds level, area and major lists of CourseParamItemBean. Data nests another CourseParamBean of
 * the same shape, so the lists can sit at either level.
 */
package cn.com.telnevan.i.bean.new_course;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CourseParamBean extends BaseBean {
    public List<CourseParamItemBean> Levels;
    public List<CourseParamItemBean> Areas;
    public List<CourseParamItemBean> Majors;

    public CourseParamBean Data;
}
