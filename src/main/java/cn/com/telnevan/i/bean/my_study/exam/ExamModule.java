/*
 * Groups exam papers under one type name in lstCoursePaper.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class ExamModule extends BaseBean {
	public String TypeName;
	public List<ExamBean> lstCoursePaper;
}
