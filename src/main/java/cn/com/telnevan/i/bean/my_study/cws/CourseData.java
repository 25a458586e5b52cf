/*
 * Wraps a list of CoursewareModule entries under Data, and each of those groups its own Courseware
 * list.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CourseData extends BaseBean {

    public List<CoursewareModule> Data;

}
