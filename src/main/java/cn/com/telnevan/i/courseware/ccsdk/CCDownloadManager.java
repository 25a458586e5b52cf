/*
 * Lazily created singleton that keeps one Downloader per save path, with every method synchronized
 * on the instance. addDownloadTask creates or reuses a downloader and starts it; pause and
 * setToWait act only on one already present. cancel and notifyFinished remove the entry, so a
 * later add for that path builds a fresh Downloader. videoId is used only when a downloader is
 * created; every other method looks up by path alone.
 */
package cn.com.telnevan.i.courseware.ccsdk;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * CC 视频下载：每个保存路径一个 Downloader
 */
public class CCDownloadManager {

    private static CCDownloadManager INSTANCE;
    private final Map<String, Downloader> downloaders = new HashMap<>();

    public static synchronized CCDownloadManager getInstance() {
        if (INSTANCE == null) INSTANCE = new CCDownloadManager();
        return INSTANCE;
    }

    /** 添加（或继续）下载 */
    public synchronized void addDownloadTask(String videoId, String path, DownloadListener listener) {
        // Keyed by path, so a second add for the same path reuses the existing downloader even if
        // videoId differs; only its listener is replaced.
        Downloader downloader = downloaders.get(path);
        if (downloader == null) {
            downloader = new Downloader(OkGo.getInstance().getOkHttpClient(), new File(path), videoId);
            downloaders.put(path, downloader);
        }
        downloader.setDownloadListener(listener);
        downloader.start();
    }

    public synchronized void pause(String videoId, String path) {
        Downloader downloader = downloaders.get(path);
        // Paths with no downloader are ignored.
        if (downloader != null) downloader.pause();
    }

    public synchronized void setToWait(String videoId, String path) {
        Downloader downloader = downloaders.get(path);
        if (downloader != null) downloader.setToWait();
    }

    public synchronized void cancel(String videoId, String path) {
        // The entry is removed before cancelling, so the map no longer returns it even while the
        // cancel runs.
        Downloader downloader = downloaders.remove(path);
        if (downloader != null) downloader.cancel();
    }

    /** 下载完成后移除 */
    public synchronized void notifyFinished(String videoId, String path) {
        downloaders.remove(path);
    }
}
