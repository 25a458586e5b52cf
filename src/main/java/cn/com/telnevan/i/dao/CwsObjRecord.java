/*
 * Plain holder for one record keyed by user, module, courseware, SCO and objective ids, with a
 * sync flag, a score and a master status. Every field is a String except the Long id. Values are
 * set all at once through the nine-argument constructor, or one by one through setters after the
 * empty constructor. Nothing is checked or saved here.
 */
package cn.com.telnevan.i.dao;

public class CwsObjRecord {
	
	/**
	 * Long rather than long, so it stays null until assigned, as it does after the no-argument
	 * constructor.
	 */
	private Long id;
	private String userId;
	private String muId;//模块id
	private String coursewareId;//课件标识
	private String scoId;
	private String objId;
	private String hasSync;//是否同步
	private String score;//分数
	private String masterStatus;

	public String getMasterStatus() {
		return masterStatus;
	}

	public void setMasterStatus(String masterStatus) {
		this.masterStatus = masterStatus;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHasSync() {
		return hasSync;
	}

	public void setHasSync(String hasSync) {
		this.hasSync = hasSync;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getScoId() {
		return scoId;
	}

	public void setScoId(String scoId) {
		this.scoId = scoId;
	}

	public String getCoursewareId() {
		return coursewareId;
	}

	public void setCoursewareId(String coursewareId) {
		this.coursewareId = coursewareId;
	}

	public String getMuId() {
		return muId;
	}

	public void setMuId(String muId) {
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
	 * Copies each argument into the field of the same name, in declaration order. No argument is
	 * checked for null or format.
	 */
	public CwsObjRecord(Long id, String userId, String muId,
			String coursewareId, String scoId, String objId, String hasSync,
			String score, String masterStatus) {
		super();
		this.id = id;
		this.userId = userId;
		this.muId = muId;
		this.coursewareId = coursewareId;
		this.scoId = scoId;
		this.objId = objId;
		this.hasSync = hasSync;
		this.score = score;
		this.masterStatus = masterStatus;
	}

	/**
	 * Leaves every field null, so the caller must fill the record through setters before reading
	 * it.
	 */
	public CwsObjRecord() {
		super();
	}
}
