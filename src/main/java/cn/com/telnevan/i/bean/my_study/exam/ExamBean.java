/*
 * Holds one exam paper entry: its number, title and two addresses.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import cn.com.telnevan.i.base.BaseBean;

public class ExamBean extends BaseBean {
	public String TestNum;
	public String Title;
	public String ExamUrl;
	public String RecordUrl;
}
