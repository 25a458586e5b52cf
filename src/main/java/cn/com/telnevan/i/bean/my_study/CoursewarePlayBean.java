/*
 * Carries courseware progress figures as floats, plus name and teacher strings.
 */
package cn.com.telnevan.i.bean.my_study;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 描述：上传进度时的课件信息
 */

public class CoursewarePlayBean  extends BaseBean {
    /**
     * coursewareName and teacher start as empty strings, so they are non-null unless reassigned.
     */
    public String coursewareName="";
    public float studyTime;//3000.0
    public float studySchedule;//1500.0
    public String teacher="";
    public float hasStudyTime;//0.0
    public float hasStudySchedule;//0.0
}
