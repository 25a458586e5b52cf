/*
 * Wraps one courseware download record and drives it through one of three back ends chosen by its
 * task type: 100 goes to CCDownloadManager with the url field used as a video id, 101 and 102 go
 * to the OkHttp DownloadManager as a single file, and 103 fetches a token and then downloads a
 * semicolon-separated list of URLs one after another through a handler on the main looper. Every
 * path copies bytes and status back into the shared CwDownloadInfo, saves it through
 * CwDownloadDBManager and reports it to the optional CwDownloadListener. Pause, wait and delete
 * repeat the same type dispatch and find the back-end tasks by rebuilding the per-URL tag from
 * CwUtils.buildTaskTag, so those tags must be built from exactly the same fields that were used at
 * start. Status values written here are 0 waiting, 1 paused, 2 downloading, 3 finished and 4
 * failed.
 */
package cn.com.telnevan.i.courseware.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_study.cws.CoursewareInitResult;
import cn.com.telnevan.i.bean.my_study.cws.Token;
import cn.com.telnevan.i.courseware.CoursewarePlayHelper;
import cn.com.telnevan.i.courseware.OnResponseListener;
import cn.com.telnevan.i.courseware.ccsdk.CCDownloadManager;
import cn.com.telnevan.i.courseware.db.CwDownloadDBManager;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.download.DownloadInfo;
import cn.com.telnevan.i.okhttp.download.DownloadManager;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 下载任务
 * 1. 下载过程中对下载信息的更新
 * 2. 下载暂停、等待、完成、失败的状态改变
 */
public class CwDownloadTask {
    private static String TAG = "CwDownloadTask";

    /**
     * Message codes for MyHandler: the start message carries the number of URLs in arg1, and the
     * index message carries the position of the next URL to download.
     */
    private static final int MSG_MULTI_START = 100;
    private static final int MSG_MULTI_INDEX = 101;

    /** 下载需要的信息 */
    private CwDownloadInfo cwInfo;
    /** 任务Tag */
    private Object tag;
    /** 下载类型 */
    private int taskType;
    /** 文件保存的路径 */
    private String filePath;
    /** 如果为多文件下载，那么url保存在数组中 */
    private String[] urls;
    /** 下载过程信息监听器 */
    private CwDownloadListener listener;

    /** 多文件下载的Handler */
    private Handler mainHandler;

    /** 多文件下载链接需要的token */
    private Token token;

    /**
     * Reads the task type once, so the later dispatch in start, pause, setToWait and delete always
     * follows the type present at construction. For any type other than 100 to 103, filePath and
     * urls stay null.
     */
    public CwDownloadTask(CwDownloadInfo cwInfo) {
        this.cwInfo = cwInfo;

        taskType = cwInfo.getTaskType();
        // 创建下载路径
        if (taskType == 100) {
            // The CC target is the item folder plus the video id with ".mp4" appended.
            filePath = CwUtils.buildCcFilePath(cwInfo.getUrl(), cwInfo.getUserId(), cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId());
        } else if (taskType == 101
                || 102 == taskType) {
            filePath = CwUtils.buildFolderPath(cwInfo.getUserId(), cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId())
                    + CwUtils.getNetFileName(cwInfo.getUrl());
        } else if (taskType == 103) {
            filePath = CwUtils.buildFolderPath(cwInfo.getUserId(), cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId())
                    + CwUtils.getNetFileName(cwInfo.getUrl());
            // Splits on ";", so a url field of "a/x.ts;a/y.flv" gives two entries.
            // downloadMultiFile and the multi-file pause, wait and delete branches all iterate
            // this array.
            urls = cwInfo.getUrl().split(";");
        }
    }

    /**
     * Both checks return after showing a toast, without changing the status or touching the
     * database, so the record keeps whatever status it had.
     */
    public void start() {
        if (!NetUtils.isConnected()) {
            ToastUtils.showToastInUIQueue(BaseApplication.getInstance(), R.string.str_no_network);
            return;
        }
        // Off Wi-Fi, the download goes ahead only if the user has enabled the "use_network"
        // preference read by CwUtils.canUse3G.
        if (!NetUtils.isWifi() && !CwUtils.canUse3G()) {
            ToastUtils.showToastInUIQueue(BaseApplication.getInstance(), R.string.str_download_no_wifi);
            return;
        }
        if (taskType == 100) {  // CC
            downloadCC();
        } else if (taskType == 101
                || 102 == taskType) { // 单文件
            downloadSingleFile();
        } else if (taskType == 103) {   // 多文件
            downloadMultiFile();
        }
    }


    /**
     * 暂停下载
     */
    public void pause() {
        // Stops the back-end work, then records status 1, saves it, reports it and finally calls
        // the manager's updateDownloadTask, after the new status is already saved.
        Logger.t(TAG).i("暂停下载");
        String url = cwInfo.getUrl();
        String userId = cwInfo.getUserId();
        if (taskType == 100) { // cc
            CCDownloadManager.getInstance().pause(url, filePath);
        } else if (taskType == 101
                || 102 == taskType) {  // 单个文件
            // The tag comes from the same user, class, courseware, item and url values that
            // downloadSingleFile used, which is how pauseTask finds the running task.
            String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url);
            // 暂停下载
            DownloadManager.getInstance().pauseTask(taskTag);
        } else if (taskType == 103) {   // 多文件
            // Every URL's tag is paused, including files already finished or not yet added. The
            // tag uses the raw URL without the token, which matches how downloadIndex builds it.
            for (String url1 : urls) {
                String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                        String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url1);    // 暂停下载
                DownloadManager.getInstance().pauseTask(taskTag);
            }
        }
        // 更新下载状态：暂停
        cwInfo.setStatus(1);
        CwDownloadDBManager.INSTANCE.update(cwInfo);
        if (listener != null) {
            listener.onProgress(cwInfo);
        }
        CwDownloadManager.getInstance().updateDownloadTask();
    }


    /**
     * 任务等待
     */
    public void setToWait() {
        // Same steps as pause, except that CC tasks are put into a waiting state rather than
        // paused, and the status saved is 0. OkHttp tasks are simply paused.
        Logger.t(TAG).i("等待");
        String url = cwInfo.getUrl();
        String userId = cwInfo.getUserId();
        if (taskType == 100) { // cc
            CCDownloadManager.getInstance().setToWait(url, filePath);
        } else if (taskType == 101
                || 102 == taskType) {  // 单个文件
            String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url);
            // 暂停下载
            DownloadManager.getInstance().pauseTask(taskTag);
        } else if (taskType == 103) {   // 多文件
            for (String url1 : urls) {
                String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                        String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url1);    // 暂停下载
                DownloadManager.getInstance().pauseTask(taskTag);
            }
        }
        // 更新下载状态：等待
        cwInfo.setStatus(0);
        CwDownloadDBManager.INSTANCE.update(cwInfo);
        if (listener != null) {
            listener.onProgress(cwInfo);
        }
        CwDownloadManager.getInstance().updateDownloadTask();
    }

    /**
     * 删除任务
     */
    public void delete() {
        // Order matters: pending multi-file messages are cleared first so a queued index message
        // cannot start the next file, then the record leaves the database and the downloading
        // list, and only then are the back-end tasks cancelled.
        Logger.t(TAG).i("删除任务" + cwInfo.getId());
        // 多文件下载，清理多文件下载的消息，防止完成已删除的任务
        if (taskType == 103 && mainHandler != null) {
            // Passing null removes every callback and message queued on this handler.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // 从数据库中删除数据
        CwDownloadDBManager.INSTANCE.delete(cwInfo.getId());
        // 从下载列表中删除
        CwDownloadManager.getInstance().removeCwDownloadingTask(cwInfo.getId());
        String url = cwInfo.getUrl();
        String userId = cwInfo.getUserId();
        if (taskType == 100) { // cc
            CCDownloadManager.getInstance().cancel(cwInfo.getUrl(), filePath);
            // The CC file is removed here only if the path names a regular file. The OkHttp
            // branches leave file removal to removeTask.
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } else if (taskType == 101
                || 102 == taskType) {  // 单个文件
            String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                    String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url);
            // 删除下载文件及数据库中的信息
            DownloadManager.getInstance().removeTask(taskTag, true);
        } else if (taskType == 103) {   // 多文件
            for (String url1 : urls) {
                String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                        String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url1);
                // 删除下载文件及数据库数据
                DownloadManager.getInstance().removeTask(taskTag, true);
            }
        }
    }

    /**
     * 获取下载状态
     */
    public int getDownloadStatus() {
        // Returns the status stored on the record, which the callbacks and the state-change
        // methods keep up to date.
        return cwInfo.getStatus();
    }

    /**
     * CC下载
     */
    private void downloadCC() {
        Logger.t(TAG).i("CC 下载");
        final String videoId = cwInfo.getUrl();
        // The record's url field is used as the CC video id.
        CCDownloadManager.getInstance().addDownloadTask(videoId, filePath, new DownloadListener() {
            // Belongs to this listener instance, so each call to downloadCC starts with a fresh
            // flag.
            boolean isFinished = false; // 防止任务多次完成

            @Override
            public void handleProcess(long downloadBytes, long totalBytes, String s) {
                // Progress is stored only once the total size is known. Callbacks that report a
                // total of zero do not touch the record.
                if (totalBytes > 0) {
                    cwInfo.setDownloadBytes(downloadBytes);
                    cwInfo.setTotalBytes(totalBytes);
                    // 更新数据库
                    CwDownloadDBManager.INSTANCE.update(cwInfo);
                    // 告诉监听者，下载进度发生改变
                    if (listener != null) {
                        listener.onProgress(cwInfo);
                    }
                }
            }

            @Override
            public void handleException(DreamwinException exception, int errorCode) {   // 忽略失败
            }

            @Override
            public void handleStatus(String status, int second) {
                Logger.t(TAG).i("CC 下载： " + status + " " + second);
                // For example, CC code 400 becomes 3 (finished), 200 becomes 2 and 300 becomes 1.
                // Any other code becomes 0.
                int cwStatus = convertCCStatus(second);
                // On completion the record is saved as finished, the CC manager is told, the task
                // leaves the downloading list, the page is asked to refresh and the listener
                // receives onFinish.
                if (cwStatus == 3) { // 下载完成
                    isFinished = true;
                    // 更新下载状态
                    cwInfo.setStatus(cwStatus);
                    CwDownloadDBManager.INSTANCE.update(cwInfo);
                    // 通知cc下载任务
                    CCDownloadManager.getInstance().notifyFinished(videoId, filePath);
                    // 从下载列表中删除
                    CwDownloadManager.getInstance().removeCwDownloadingTask(cwInfo.getId());
                    // 通知页面刷新列表
                    CwDownloadManager.getInstance().notifyRefresh(cwInfo.getUserId(), cwInfo.getClassId(),
                            cwInfo.getCoursewareId() + "", cwInfo.getItemId());
                    // 通知监听者下载完成
                    if (listener != null) {
                        listener.onFinish(cwInfo);
                    }
                }

                // Once finished, later status callbacks are ignored, so a finished record is not
                // overwritten by a later code. On the finishing call itself this block is skipped,
                // so the listener gets onFinish but not onProgress.
                if (!isFinished) {
                    // 更新下载状态
                    cwInfo.setStatus(cwStatus);
                    CwDownloadDBManager.INSTANCE.update(cwInfo);
                    // 通知监听者下载状态改变
                    if (listener != null) {
                        listener.onProgress(cwInfo);
                    }
                }
            }

            @Override
            public void handleCancel(String s) {
            }
        });
    }

    /**
     * 单文件下载
     */
    private void downloadSingleFile() {
        Logger.t(TAG).i("单文件下载");
        String userId = cwInfo.getUserId();
        String folderPath = CwUtils.buildFolderPath(userId, cwInfo.getClassId(),
                String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId());  // 获取文件存储路径
        String url = cwInfo.getUrl();
        String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url); // 构建下载任务的Tag（目前是每个下载文件唯一的Tag）
        String fileName = CwUtils.getNetFileName(url);
        // The record's database id is handed to DownloadManager as the foreign id.
        long foreignId = cwInfo.getId();
        // 添加下载任务
        DownloadManager.getInstance().addTask(url, fileName, folderPath, foreignId, taskTag, false, new cn.com.telnevan.i.okhttp.download.DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // 更新cw数据库内容
                updateCwInfo(downloadInfo, cwInfo);
                // 通知监听者下载状态改变
                if (listener != null) {
                    listener.onProgress(cwInfo);
                }
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                // 更新cw数据库内容
                updateCwInfo(downloadInfo, cwInfo);
                // 从下载列表删除
                CwDownloadManager.getInstance().removeCwDownloadingTask(cwInfo.getId());
                // 通知页面刷新
                CwDownloadManager.getInstance().notifyRefresh(cwInfo.getUserId(), cwInfo.getClassId(),
                        cwInfo.getCoursewareId() + "", cwInfo.getItemId());
                // 通知监听者下载完成
                if (listener != null) {
                    listener.onFinish(cwInfo);
                }
            }

            // The record takes the DownloadManager state through updateCwInfo (state 5 becomes
            // status 4) before the manager is told.
            @Override
            public void onError(DownloadInfo downloadInfo, String msg, Exception e) {
                // 更新cw数据库内容
                updateCwInfo(downloadInfo, cwInfo);
                // 更新下载任务
                CwDownloadManager.getInstance().updateDownloadTask();
                Logger.t(TAG).e(msg);
            }
        });
    }

    /**
     * 多文件下载
     */
    private void downloadMultiFile() {
        // Flow: create a handler bound to the main looper, request a token, and on success post a
        // start message that carries the URL count. Each file's completion then posts the next
        // index.
        Logger.t(TAG).i("多文件下载：" + cwInfo.getUrl());
        // Prepares a looper for the calling thread if it has none. MyHandler itself runs on the
        // main looper either way.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        mainHandler = new MyHandler();
        // 申请token
        final String coursewareId = "" + cwInfo.getCoursewareId();
        requestToken(coursewareId, new OnResponseListener<Token>() {
            @Override
            public void onSuccess(Token data, String msg) {
                // Kept in a field because downloadIndex reads it for every URL in the sequence.
                token = data;
                // 开始下载
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = MSG_MULTI_START;
                msg1.arg1 = urls.length;
                mainHandler.sendMessage(msg1);
            }
        });
    }

    /**
     * Runs on the main looper and keeps the current position. A start message resets the index to
     * 0 and downloads the first URL. Each index message downloads that URL only while the index is
     * below the length, which ends the sequence after the last file.
     */
    private class MyHandler extends Handler {
        private int length;
        private int index = 0;

        MyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MULTI_START:
                    length = msg.arg1;
                    index = 0;
                    downloadIndex(index);
                    break;
                case MSG_MULTI_INDEX:
                    index = msg.arg1;
                    // Example: with 3 URLs, finishing index 2 posts 3, and 3 < 3 is false, so
                    // nothing more starts.
                    if (index < length) {
                        downloadIndex(index);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Downloads urls[index] with the token appended. The tag and the file name come from the raw
     * URL, so pause and delete can find the task and the saved name carries no query string.
     */
    private void downloadIndex(final int index) {
        String userId = cwInfo.getUserId();
        String folderPath = CwUtils.buildFolderPath(userId, cwInfo.getClassId(),
                String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId());  // 获取文件存储路径
        String url = urls[index];   // 每个文件的url
        String url1 = addTokenToUrl(url, token);    // 加上token

        // 是否为最后一个flv文件
        final boolean isFlv = index == urls.length - 1 && CwUtils.getNetFileName(url).endsWith(".flv");
        Logger.t(TAG).i(url + "，isFlv：" + isFlv);
        String fileName = CwUtils.getNetFileName(url);
        String taskTag = CwUtils.buildTaskTag(userId, cwInfo.getClassId(),
                String.valueOf(cwInfo.getCoursewareId()), cwInfo.getItemId(), url); // 构建下载任务的Tag（目前是每个下载文件唯一的Tag）
        long foreignId = cwInfo.getId();
        // 添加下载任务
        DownloadManager.getInstance().addTask(url1, fileName, folderPath, foreignId, taskTag, false, new cn.com.telnevan.i.okhttp.download.DownloadListener() {
            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                if (isFlv) {
                    // 更新cw数据库内容
                    updateCwInfo(downloadInfo, cwInfo);
                    // 通知监听者下载状态改变
                    if (listener != null) {
                        listener.onProgress(cwInfo);
                    }
                }
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                if (isFlv) {
                    // 更新cw数据库内容
                    updateCwInfo(downloadInfo, cwInfo);
                    // 从下载列表删除
                    CwDownloadManager.getInstance().removeCwDownloadingTask(cwInfo.getId());
                    // 通知页面刷新
                    CwDownloadManager.getInstance().notifyRefresh(cwInfo.getUserId(), cwInfo.getClassId(),
                            cwInfo.getCoursewareId() + "", cwInfo.getItemId());
                    // 通知监听者下载完成
                    if (listener != null) {
                        listener.onFinish(cwInfo);
                    }
                }
                // Every finished file, reporting or not, queues the next index. After the last
                // file the queued index equals the length, so the handler stops.
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = MSG_MULTI_INDEX;
                msg1.arg1 = index + 1;
                mainHandler.sendMessage(msg1);
            }

            // An error on any file, not only the .flv file, writes that file's state into the
            // record. No next-index message is posted here, so the sequence does not advance.
            @Override
            public void onError(DownloadInfo downloadInfo, String msg, Exception e) {
                // 更新cw数据库内容
                updateCwInfo(downloadInfo, cwInfo);
                // 更新下载任务
                CwDownloadManager.getInstance().updateDownloadTask();
                Logger.t(TAG).e(msg);
            }

            @Override
            public void onFinished() {
                // This callback also queues index + 1 through the same handler.
                Message msg1 = mainHandler.obtainMessage();
                msg1.what = MSG_MULTI_INDEX;
                msg1.arg1 = index + 1;
                mainHandler.sendMessage(msg1);
            }
        });
    }

    /**
     * 给url添加token
     */
    private String addTokenToUrl(String url, Token token) {
        // Uses the first token entry whose domain is "stream". For uid 7, dur "d", base "b" and
        // token "t", the result is url + "?uid=7&due=d&base=b&token=t". A null token, or no stream
        // entry, returns the URL unchanged.
        if (token != null) {
            String uid = token.uid + "";
            List<Token.TokenBean> tokenBeanList = token.token;
            if (tokenBeanList != null && tokenBeanList.size() > 0) {
                for (int i = 0; i < tokenBeanList.size(); i++) {
                    Token.TokenBean tokenBean = tokenBeanList.get(i);
                    if ("stream".equals(tokenBean.domain)) {
                        String due = tokenBean.dur;
                        String token1 = tokenBean.token + "";
                        String base = tokenBean.base + "";
                        // Always appends with "?", so the parameters start a new query string.
                        url = url + "?uid=" + uid + "&due=" + due + "&base=" + base + "&token=" + token1;
                        break;
                    }
                }
            }
        }
        return url;
    }

    /**
     * 将cc下载状态转换为Cw状态
     */
    private int convertCCStatus(int preStatus) {
        // Any CC code not listed maps to 0, the waiting status.
        int status = 0;
        switch (preStatus) {
            case 200:   // 下载进行中
                status = 2;
                break;
            case 400:   // 下载完成
                status = 3;
                break;
            case 300:   // 任务暂停
                status = 1;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 申请token
     */
    private void requestToken(String coursewareId, final OnResponseListener<Token> listener) {
        // Two steps: initCourseware must report Success before loadToken is called. A null result
        // or a Success of false marks the record failed. The listener is called only from
        // loadToken's success callback.
        CoursewarePlayHelper.initCourseware(coursewareId, new JsonCallback<CoursewareInitResult>() {
            @Override
            public void onSuccess(CoursewareInitResult coursewareInitResult, Call call, Response response) {
                if (coursewareInitResult != null && coursewareInitResult.Success) {
                    // 初始化成功，申请token
                    CoursewarePlayHelper.loadToken(new JsonCallback<Token>() {
                        @Override
                        public void onSuccess(Token o, Call call, Response response) {
                            // The message argument is passed as null.
                            listener.onSuccess(o, null);
                        }
                    });
                } else {
                    notifyRequestFailed();
                }
            }
        });
    }

    /**
     * 初始化失败，更新下载状态：失败
     */
    private void notifyRequestFailed() {
        // Sets status 4 (failed), saves it, reports it and then lets the manager update its tasks,
        // the same sequence that pause uses.
        cwInfo.setStatus(4);
        CwDownloadDBManager.INSTANCE.update(cwInfo);
        if (listener != null) {
            listener.onProgress(cwInfo);
        }
        CwDownloadManager.getInstance().updateDownloadTask();
    }

    /**
     * 更新下载中的状态
     *
     * @param info   真实下载信息
     * @param cwInfo 保存的下载信息
     */
    private void updateCwInfo(DownloadInfo info, CwDownloadInfo cwInfo) {
        // Bytes are always copied and saved. The DownloadManager state maps as 0 and 1 to 0, 2 to
        // 2, 3 to 1, 4 to 3 and 5 to 4. An unknown state leaves the status unchanged.
        cwInfo.setDownloadBytes(info.getDownloadLength());
        cwInfo.setTotalBytes(info.getTotalLength());
        // 更新状态
        switch (info.getState()) {
            case 0:  // 初始状态
            case 1:   // 等待下载
                cwInfo.setStatus(0);
                break;
            case 2:   // 下载中
                cwInfo.setStatus(2);
                break;
            case 3:     // 暂停下载
                cwInfo.setStatus(1);
                break;
            case 4:    // 下载完成
                cwInfo.setStatus(3);
                break;
            case 5:     // 下载出错
                cwInfo.setStatus(4);
                break;
            default:
                break;
        }
        // 更新数据库内容
        CwDownloadDBManager.INSTANCE.update(cwInfo);
    }

    /**
     * The tag is held for callers and is not read anywhere in this class.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public CwDownloadInfo getCwInfo() {
        return cwInfo;
    }

    /**
     * Replaces the record, but taskType, filePath and urls keep the values computed by the
     * constructor.
     */
    public void setCwInfo(CwDownloadInfo cwInfo) {
        this.cwInfo = cwInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Only the CC branches read filePath when pausing, waiting or deleting. The OkHttp branches
     * locate their tasks by tag.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public CwDownloadListener getListener() {
        return listener;
    }

    /**
     * May be left null: every notification in this class checks for null first.
     */
    public void setListener(CwDownloadListener listener) {
        this.listener = listener;
    }
}
