/*
 * Holds the data of one download task, such as its url, local file, byte counts and status, as
 * plain public fields with no logic.
 */
package cn.com.telnevan.i.model;

public class DownloadTaskInfo {
    public String authType;
    public Integer id = null;
    public String title;
    public String url;
    public int lastTime;
    public String category;
    public String userid = null;
    public String file;
    public int type;
    public int foreignid = 0;
    public int status;
    public int totalBytes;
    public int downloadBytes;
    public int taskType;
    public int sourceServer;
    public String md5;
    public int rLinkCount = 0;
}
