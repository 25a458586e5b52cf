/*
 * Callback contract for courseware download progress: onProgress for updates, onFinish on
 * completion, and onError with a message and an exception. Each call receives the current download
 * record.
 */
package cn.com.telnevan.i.courseware.download;

import cn.com.telnevan.i.courseware.db.CwDownloadInfo;

/**
 * 课件下载进度回调
 */
public abstract class CwDownloadListener {

    public abstract void onProgress(CwDownloadInfo downloadInfo);

    public abstract void onFinish(CwDownloadInfo downloadInfo);

    public abstract void onError(CwDownloadInfo downloadInfo, String errorMsg, Exception e);
}
