/*
 * Keyword course search result; Data holds the matching courses as NewCourseBean items.
 */
package cn.com.telnevan.i.bean;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;

import java.util.List;

/**
 * 关键字搜索课程结果
 */
public class CourseKeywordSearchResult extends BaseBean {

    public List<NewCourseBean> Data;
}
