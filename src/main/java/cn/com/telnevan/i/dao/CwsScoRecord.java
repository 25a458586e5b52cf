/*
 * Holds one SCO-level entry for a user: module, courseware and SCO ids, a sync flag, a completion
 * value, a learn duration and a last access time. Here hasSync is an int, while CwsObjRecord keeps
 * a field of the same name as a String, so code that copies between the two must convert it.
 * Fields are filled through the nine-argument constructor, or through setters after the empty one.
 */
package cn.com.telnevan.i.dao;

public class CwsScoRecord {
	
	
	private Long id;
	private String userId;
	private long muId;
	private long coursewareId;
	private String scoId;
	private int hasSync;
	private int completeStatic;
	private long learnDuration;
	private long lastAccessTime;

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public long getLearnDuration() {
		return learnDuration;
	}

	public void setLearnDuration(long learnDuration) {
		this.learnDuration = learnDuration;
	}

	public int getCompleteStatic() {
		return completeStatic;
	}

	public void setCompleteStatic(int completeStatic) {
		this.completeStatic = completeStatic;
	}

	public int getHasSync() {
		return hasSync;
	}

	public void setHasSync(int hasSync) {
		this.hasSync = hasSync;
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

	public long getMuId() {
		return muId;
	}

	public void setMuId(long muId) {
		this.muId = muId;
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
	 * Arguments come in field order with several same-typed runs: muId and coursewareId, hasSync
	 * and completeStatic, learnDuration and lastAccessTime. A swap within any of these runs still
	 * compiles.
	 */
	public CwsScoRecord(Long id, String userId, long muId, long coursewareId,
			String scoId, int hasSync, int completeStatic, long learnDuration,
			long lastAccessTime) {
		super();
		this.id = id;
		this.userId = userId;
		this.muId = muId;
		this.coursewareId = coursewareId;
		this.scoId = scoId;
		this.hasSync = hasSync;
		this.completeStatic = completeStatic;
		this.learnDuration = learnDuration;
		this.lastAccessTime = lastAccessTime;
	}

	/**
	 * Leaves id, userId and scoId null and every numeric field 0.
	 */
	public CwsScoRecord() {
		super();
	}
	
    
    
}
