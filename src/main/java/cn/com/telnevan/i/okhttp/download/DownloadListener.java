/*
 * Callbacks a caller passes to DownloadManager.addTask; the manager delivers them through a
 * main-looper Handler.
 */
package cn.com.telnevan.i.okhttp.download;

/**
 * 下载回调（主线程）
 */
public abstract class DownloadListener {

    /**
     * Also fires once when a task is queued, with state WAITING.
     */
    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    /** 添加的任务之前已下载完成 */
    public void onFinished() {
    }
}
