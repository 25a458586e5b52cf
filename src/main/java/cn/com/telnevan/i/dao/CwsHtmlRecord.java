/*
 * Study record for one HTML courseware unit, identified by user, courseware and sco id, with
 * startTime and finishTime held as int values. id is a boxed Long, so it can be null before the
 * record has a key. The empty constructor and setters allow building a record field by field,
 * while the full constructor sets all six fields at once.
 */
package cn.com.telnevan.i.dao;

/** html 课件单元学习记录 */
public class CwsHtmlRecord {

    /**
     * Nullable, unlike coursewareId, so an unsaved record can carry no key.
     */
    private Long id;
    private String userId;
    private long coursewareId;
    private String scoId;
    private int startTime;
    private int finishTime;

    public CwsHtmlRecord() {
    }

    public CwsHtmlRecord(Long id, String userId, long coursewareId, String scoId, int startTime, int finishTime) {
        this.id = id;
        this.userId = userId;
        this.coursewareId = coursewareId;
        this.scoId = scoId;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }
}
