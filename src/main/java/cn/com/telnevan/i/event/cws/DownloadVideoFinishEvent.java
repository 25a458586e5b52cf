/*
 * Wraps the CwDownloadInfo record of a finished download; the no-argument constructor leaves that
 * record null until it is assigned.
 */
package cn.com.telnevan.i.event.cws;

import cn.com.telnevan.i.courseware.db.CwDownloadInfo;

/**
 * 下载完成事件对象
 * <p>
 */
public class DownloadVideoFinishEvent {

    public CwDownloadInfo downloadInfo;

    public DownloadVideoFinishEvent() {
    }

    public DownloadVideoFinishEvent(CwDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
