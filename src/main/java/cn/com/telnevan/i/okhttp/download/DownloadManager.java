/*
 * Each Task streams an OkGo GET response into folderPath/fileName on the fixed pool, updating its
 * DownloadInfo and posting events to a main-looper Handler. Stopping a task sets a flag that the
 * copy loop and the event runner both check, and cancels its request by tag. The public methods
 * synchronize on the manager, which guards the task map.
 */
package cn.com.telnevan.i.okhttp.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * 文件下载管理：按 taskTag 管理任务，最多同时下载 3 个，回调在主线程
 */
public class DownloadManager {
    private static DownloadManager instance;

    /**
     * One entry per taskTag; a new task for the same tag replaces the old one.
     */
    private final Map<String, Task> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 添加下载任务；同一 taskTag 已完成时回调 onFinished，正在下载或等待时只换监听
     *
     * @param restart 已有任务时是否重新下载
     */
    public synchronized void addTask(String url, String fileName, String folderPath, long foreignId, String taskTag,
                                     boolean restart, DownloadListener listener) {
        Task task = tasks.get(taskTag);
        // A running or finished task is reused when restart is false: only its listener is
        // swapped, so the new listener receives the remaining events.
        if (task != null && !restart) {
            task.listener = listener;
            int state = task.info.state;
            if (state == DownloadInfo.FINISH) {
                // The finished case gets onFinished rather than onFinish, since the file was
                // downloaded earlier.
                task.post(Task.FINISHED, null, null);
                return;
            }
            if (state == DownloadInfo.WAITING || state == DownloadInfo.DOWNLOADING) {
                return;
            }
        }
        // Reached for restart or for a paused, failed or reset task; the old one is stopped so its
        // thread stops writing and its queued events are dropped.
        if (task != null) {
            task.stop(DownloadInfo.NONE);
        }
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.fileName = fileName;
        info.folderPath = folderPath;
        info.foreignId = foreignId;
        info.taskTag = taskTag;
        info.state = DownloadInfo.WAITING;
        task = new Task(info, listener);
        tasks.put(taskTag, task);
        // Tells the listener at once that the task is WAITING, before any pool thread is free.
        task.post(Task.PROGRESS, null, null);
        executor.execute(task);
    }

    /** 暂停（再次 addTask 时重新下载） */
    public synchronized void pauseTask(String taskTag) {
        Task task = tasks.get(taskTag);
        // A finished task is left alone; after a pause the listener gets no more events, and the
        // next addTask downloads the file from byte zero.
        if (task != null && task.info.state != DownloadInfo.FINISH) {
            task.stop(DownloadInfo.PAUSE);
        }
    }

    public synchronized void removeTask(String taskTag, boolean deleteFile) {
        Task task = tasks.remove(taskTag);
        if (task != null) {
            task.stop(DownloadInfo.NONE);
            if (deleteFile) {
                // The file is deleted whether it was complete or partial.
                new File(task.info.folderPath, task.info.fileName).delete();
            }
        }
    }

    private class Task implements Runnable {
        /**
         * Event kinds for post; FINISHED means the task had completed before addTask was called
         * again.
         */
        static final int PROGRESS = 0, FINISH = 1, ERROR = 2, FINISHED = 3;

        final DownloadInfo info;
        volatile DownloadListener listener;
        /**
         * Set only by stop and never cleared, so a stopped task is finished for good and addTask
         * makes a new one.
         */
        volatile boolean stopped;

        Task(DownloadInfo info, DownloadListener listener) {
            this.info = info;
            this.listener = listener;
        }

        void stop(int state) {
            stopped = true;
            info.state = state;
            // The Task itself is the OkGo tag, so this cancels only this task's request; that can
            // make execute or read throw, and run then sees stopped and stays silent.
            OkGo.getInstance().cancelTag(this);
        }

        void post(final int what, final String msg, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the event runs, not when it was posted, so a
                    // listener swapped in by addTask also gets events already queued.
                    DownloadListener l = listener;
                    // Events queued before a stop are dropped when they run; only FINISHED still
                    // goes through.
                    if (l == null || (stopped && what != FINISHED)) {
                        return;
                    }
                    if (what == PROGRESS) {
                        l.onProgress(info);
                    } else if (what == FINISH) {
                        l.onFinish(info);
                    } else if (what == ERROR) {
                        l.onError(info, msg, e);
                    } else {
                        l.onFinished();
                    }
                }
            });
        }

        @Override
        public void run() {
            // A task stopped while waiting in the pool's queue never sends its request.
            if (stopped) {
                return;
            }
            info.state = DownloadInfo.DOWNLOADING;
            // Progress always starts from zero and the file is opened without append, so a resumed
            // download starts over.
            info.downloadLength = 0;
            post(PROGRESS, null, null);
            try {
                Response response = OkGo.get(info.url).tag(this).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败，响应码：" + response.code());
                    }
                    // contentLength is -1 when the server sends no length.
                    info.totalLength = response.body().contentLength();
                    File file = new File(info.folderPath, info.fileName);
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long lastPost = 0;
                        int len;
                        // stopped is checked before each read, so a stop ends the loop after at
                        // most one more 8192-byte chunk.
                        while (!stopped && (len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            info.downloadLength += len;
                            // Throttles progress to one event per 300 ms; because lastPost starts
                            // at 0, the first chunk posts at once.
                            if (System.currentTimeMillis() - lastPost > 300) {
                                lastPost = System.currentTimeMillis();
                                post(PROGRESS, null, null);
                            }
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                // A stopped task gets neither FINISH nor ERROR, and the partial file stays on
                // disk.
                if (!stopped) {
                    // For example, a reply without a length that delivered 50000 bytes ends with
                    // totalLength 50000.
                    if (info.totalLength <= 0) {
                        info.totalLength = info.downloadLength;
                    }
                    info.state = DownloadInfo.FINISH;
                    post(FINISH, null, null);
                }
            } catch (Exception e) {
                // Errors after a stop, including those caused by the cancel, are not reported.
                if (!stopped) {
                    info.state = DownloadInfo.ERROR;
                    post(ERROR, e.getMessage(), e);
                }
            }
        }
    }
}
