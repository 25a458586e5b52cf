/*
 * Wraps a list of exam modules as the Data payload.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 试卷类
 *
 */
public class ExamData extends BaseBean {
	public List<ExamModule> Data;
}
