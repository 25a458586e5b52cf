/*
 * Mutable record for one courseware item download, with one field per cw_download column. status
 * and taskType hold the codes documented on those fields. totalBytes and downloadBytes carry
 * progress; for example, 250 of 1000 bytes is 25% done.
 */
package cn.com.telnevan.i.courseware.db;

/**
 * 课件下载记录（一个课件条目一条）
 */
public class CwDownloadInfo {

    /**
     * The database row id, set when query reads a row; it stays 0 on a new object, because create
     * returns the id without storing it here.
     */
    private int id;
    private String userId;
    private String classId;
    private long coursewareId;
    private String coursewareName;
    private int coursewareType;
    /**
     * itemId, userId and classId are lookup keys; the database manager stores null in them as an
     * empty string.
     */
    private String itemId;
    private long itemMediaId;
    private String itemTitle;
    private long moduleUserId;
    /** 下载地址（CC 为视频 id，多文件为 ";" 分隔的地址） */
    private String url;
    /** 0 等待，1 暂停，2 下载中，3 完成，4 出错 */
    private int status;
    /** 100 CC，101/102 单文件，103 多文件 */
    private int taskType;
    /**
     * Both byte counts start at 0, so check that totalBytes is not 0 before computing
     * downloadBytes/totalBytes.
     */
    private long totalBytes;
    private long downloadBytes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(long coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public int getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(int coursewareType) {
        this.coursewareType = coursewareType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getItemMediaId() {
        return itemMediaId;
    }

    public void setItemMediaId(long itemMediaId) {
        this.itemMediaId = itemMediaId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public long getModuleUserId() {
        return moduleUserId;
    }

    public void setModuleUserId(long moduleUserId) {
        this.moduleUserId = moduleUserId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }
}
