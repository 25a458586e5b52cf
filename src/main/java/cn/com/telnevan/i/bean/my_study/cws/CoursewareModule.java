/*
 * Groups Courseware entries in learnInfo under a type code and a type name. The type code is kept
 * as a String.
 */
package cn.com.telnevan.i.bean.my_study.cws;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class CoursewareModule extends BaseBean {

    public String type;//1
    public String typeName;//平时作业
    public List<Courseware> learnInfo;
}
