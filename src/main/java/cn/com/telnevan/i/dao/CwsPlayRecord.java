/*
 * Mutable holder for one playback entry: user, module and courseware ids, courseware name and
 * type, the item being played, the last playing time, the last access time and a module flag.
 * Unlike CwsObjRecord, the module and courseware ids are primitive longs, so an unset value reads
 * as 0 rather than null; only id and the String fields can be null. It is built in one call
 * through the ten-argument constructor, or through setters after the empty one. Nothing here
 * checks or saves the values.
 */
package cn.com.telnevan.i.dao;

public class CwsPlayRecord {


	private Long id;
	private String userId;
	private long muId;
	private long coursewareId;
	private String coursewareName;
	private int coursewareType;
	private String playingItemId;
	/**
	 * An int, unlike the long lastAccessTime below, so values above Integer.MAX_VALUE cannot be
	 * held here.
	 */
	private int lastPlatingTime;
	private long lastAccessTime;
	private int moduleFlag;

	
	public int getModuleFlag() {
		return moduleFlag;
	}

	public void setModuleFlag(int moduleFlag) {
		this.moduleFlag = moduleFlag;
	}

	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public int getLastPlatingTime() {
		return lastPlatingTime;
	}

	public void setLastPlatingTime(int lastPlatingTime) {
		this.lastPlatingTime = lastPlatingTime;
	}

	public String getPlayingItemId() {
		return playingItemId;
	}

	public void setPlayingItemId(String playingItemId) {
		this.playingItemId = playingItemId;
	}

	public int getCoursewareType() {
		return coursewareType;
	}

	public void setCoursewareType(int coursewareType) {
		this.coursewareType = coursewareType;
	}

	public String getCoursewareName() {
		return coursewareName;
	}

	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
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
	 * Arguments follow field order. muId and coursewareId are two adjacent long parameters, so
	 * swapping them at a call site still compiles.
	 */
	public CwsPlayRecord(Long id, String userId, long muId, long coursewareId,
			String coursewareName, int coursewareType, String playingItemId,
			int lastPlatingTime, long lastAccessTime, int moduleFlag) {
		super();
		this.id = id;
		this.userId = userId;
		this.muId = muId;
		this.coursewareId = coursewareId;
		this.coursewareName = coursewareName;
		this.coursewareType = coursewareType;
		this.playingItemId = playingItemId;
		this.lastPlatingTime = lastPlatingTime;
		this.lastAccessTime = lastAccessTime;
		this.moduleFlag = moduleFlag;
	}

	/**
	 * Leaves id and the String fields null and every numeric field 0.
	 */
	public CwsPlayRecord() {
		super();
	}




}
