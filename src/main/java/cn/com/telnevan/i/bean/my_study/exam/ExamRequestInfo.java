/*
 * Carries the reply to a request to start an exam: the id, name, success flag, error text,
 * question address and context.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

/**
 *  请求考试信息
 */
public class ExamRequestInfo extends BaseBean {
	public int examId;
	// 考试名
	public String examName;
	public boolean success;
	// 错误时，显示的错误信息
	public String errMsg;
	// 考试试题信息请求地址
	public String url;
	public String context;
}
