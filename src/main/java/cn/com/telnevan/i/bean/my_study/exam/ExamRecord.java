/*
 * Holds the state of one exam attempt as plain public fields, and can format its begin time as
 * text.
 */
package cn.com.telnevan.i.bean.my_study.exam;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExamRecord {
	// 试卷名称
	public String key;
	// 试卷ID
	public long examId;
	// 最后一次考试记录
	public String id;
	// 服务端的考试考试ID
	public int serverId;
	// 是否已考过
	public boolean checked;
	// 是否可以继续考
	public boolean canContinue;
	public long paperId;
	public long paperSuitId;
	public long beginTime;
	public long accountId;
	public float score;
	public int limitTime;
	public int examNo;
	public String context;
	public String viewUrl;
	public String examUrl;

	/**
	 * One static formatter is shared by every instance, so the pattern is set once for all
	 * records.
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * Formats beginTime as yyyy-MM-dd HH:mm in the default time zone.
	 */
	public String getBeginTimeStr() {
		// beginTime is read as milliseconds since the epoch; zero or a negative value returns
		// null, so callers must handle null.
		return beginTime > 0 ? sdf.format(new Date(beginTime)) : null;
	}
}
