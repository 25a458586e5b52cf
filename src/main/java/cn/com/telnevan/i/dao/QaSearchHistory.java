/*
 * One Q&A search history entry: a keyword plus lastTime as a long, with a nullable Long id. Only
 * the all-field constructor exists, so an id not yet assigned is passed as null.
 */
package cn.com.telnevan.i.dao;

/** 问答搜索历史 */
public class QaSearchHistory {

    private Long id;
    private String keyword;
    private long lastTime;

    public QaSearchHistory(Long id, String keyword, long lastTime) {
        this.id = id;
        this.keyword = keyword;
        this.lastTime = lastTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
