/*
 * Holds one timing entry for a user, courseware and SCO: a time span kept as text, the last
 * playing time, a total time and a module flag. Unlike the other record classes here, it has no
 * module id field. Its fields are filled through the eight-argument constructor, or through
 * setters after the empty constructor.
 */
package cn.com.telnevan.i.dao;

public class CwsTimeRecord {
	
	private Long id;
	private String userId;
	private long coursewareId;
	private String scoId;
	/**
	 * Kept as a String while the other time values are ints, so a caller must parse it before
	 * doing arithmetic on it.
	 */
	private String timeSpan;
	private int lastPlayingTime;
	private int totalTime;
	private int moduleFlag;

	
	
	public int getModuleFlag() {
		return moduleFlag;
	}

	public void setModuleFlag(int moduleFlag) {
		this.moduleFlag = moduleFlag;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getLastPlayingTime() {
		return lastPlayingTime;
	}

	public void setLastPlayingTime(int lastPlayingTime) {
		this.lastPlayingTime = lastPlayingTime;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}

	public String getScoId() {
		return scoId;
	}

	public void setScoId(String scoId) {
		this.scoId = scoId;
	}

	public long getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(long coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Copies the arguments in field order. The last three parameters are all ints, so swapping
	 * lastPlayingTime, totalTime or moduleFlag at a call site still compiles.
	 */
	public CwsTimeRecord(Long id, String userId, long coursewareId,
			String scoId, String timeSpan, int lastPlayingTime, int totalTime, int moduleFlag) {
		super();
		this.id = id;
		this.userId = userId;
		this.coursewareId = coursewareId;
		this.scoId = scoId;
		this.timeSpan = timeSpan;
		this.lastPlayingTime = lastPlayingTime;
		this.totalTime = totalTime;
		this.moduleFlag = moduleFlag;
	}

	public CwsTimeRecord() {
		super();
	}
	
	

}
