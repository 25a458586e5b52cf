/*
 * Holds the result and score addresses and the user exam; it extends exam_gk's BaseBean.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.exam_gk.bean.BaseBean;

public class FinishExamBean extends BaseBean {
	public String resultUrl;
	public UserExam userExam;
	public String scoreUrl;
}
