/*
 * Holds one download's source, target file and progress; DownloadManager fills the package-private
 * fields and updates the volatile ones on a worker thread while listeners read them on the main
 * thread.
 */
package cn.com.telnevan.i.okhttp.download;

/**
 * 下载任务信息
 */
public class DownloadInfo {
    public static final int NONE = 0;         //初始状态
    public static final int WAITING = 1;      //等待下载
    public static final int DOWNLOADING = 2;  //下载中
    public static final int PAUSE = 3;        //暂停
    public static final int FINISH = 4;       //完成
    public static final int ERROR = 5;        //出错

    String url;
    String fileName;
    String folderPath;
    long foreignId;
    String taskTag;
    volatile int state = NONE;
    /**
     * Taken from Content-Length, or set to the bytes received when the server sent no length.
     */
    volatile long totalLength;
    volatile long downloadLength;

    public int getState() {
        return state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }
}
