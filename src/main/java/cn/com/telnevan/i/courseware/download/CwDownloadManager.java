/*
 * Keeps the current user's unfinished courseware downloads in a static SparseArray keyed by
 * database id, and rebuilds finished ones from the database on each query. Adding a download
 * writes a WAIT record, clears the item's folder, puts the task in the map and calls
 * updateDownloadTask. That call starts a waiting task only when the network allows it and fewer
 * than MAX_TASK tasks are downloading. Each task changes its own status through start, pause and
 * setToWait, and the manager reads getDownloadStatus to decide what to run next. One static
 * listener gets refresh notices, and the manager is a singleton created lazily.
 */
package cn.com.telnevan.i.courseware.download;

import android.util.SparseArray;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.courseware.db.CwDownloadDBManager;
import cn.com.telnevan.i.courseware.db.CwDownloadInfo;
import cn.com.telnevan.i.utils.FileUtils;
import cn.com.telnevan.i.utils.NetUtils;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CwDownloadManager {
    private static String TAG = "CwDownloadManager";
    /**
     * Because this is 1, updateDownloadTask starts a task only when no task is in STATUS_DOWNLOAD,
     * so downloads run one at a time.
     */
    private static int MAX_TASK = 1;
    /**
     * Status codes are stored on CwDownloadInfo and reported by each task; WAIT marks a task
     * queued for updateDownloadTask to start.
     */
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_DOWNLOAD = 2;
    public static final int STATUS_FINISH = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_NO = -1;

    public static final int CW_TYPE_CC = 100;
    public static final int CW_TYPE_VIDEO = 101;
    public static final int CW_TYPE_FLASH = 102;
    public static final int CW_TYPE_HTML = 103;

    public static final String DEFAULT_USER = "__default__";

    private static CwDownloadManager INSTANCE;

    /**
     * Holds only unfinished tasks, keyed by the id returned from the database create call. It is
     * static, so it is shared by every instance and outlives the singleton reference. startOrPause
     * and updateDownloadTask lock on it.
     */
    private static SparseArray<CwDownloadTask> downloadingCwTasks = new SparseArray<>();
    public String downloadBasePath;

    private static OnRefreshListener globalListener;

    private boolean isAllowInitToken = true;

    /**
     * Creates the root download folder if needed. With no logged-in user it shows a toast,
     * swallows any exception from it and leaves the task map empty; otherwise it loads that user's
     * unfinished records.
     */
    private CwDownloadManager() {
        downloadBasePath = CwUtils.getCwsRootPath();
        File baseDownloadPathFile = new File(downloadBasePath);
        if (!(baseDownloadPathFile.exists() && baseDownloadPathFile.isDirectory()))
            baseDownloadPathFile.mkdirs();

        if (BaseApplication.getInstance().getUserData() == null) {
            try {
                ToastUtils.showToast("请重新登录");
            } catch (Exception e) {
            }
        } else {
            String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
            initCacheDownloadTasks(userId);
        }
    }

    /**
     * The manager is created on the first call and reused after that.
     */
    public static CwDownloadManager getInstance() {
        if (INSTANCE == null) INSTANCE = new CwDownloadManager();
        return INSTANCE;
    }

    public boolean addCwDownloadTask(CwDownloadInfo cwDownloadInfo) {

        boolean success = false;
        // Looks for an existing record with the same user, class, courseware and item. If one
        // exists in any status, nothing is added and the method returns false.
        CwDownloadInfo tmpInfo = CwDownloadDBManager.INSTANCE.getByCwItemId(cwDownloadInfo.getUserId(), cwDownloadInfo.getClassId(), String.valueOf(cwDownloadInfo.getCoursewareId()), cwDownloadInfo.getItemId());
        if (tmpInfo == null) {
            cwDownloadInfo.setStatus(STATUS_WAIT);
            // The database id, cast to int, serves as both the map key and the task's id.
            int id = (int) CwDownloadDBManager.INSTANCE.create(cwDownloadInfo);
            cwDownloadInfo.setId(id);
            // Removes files left from an earlier download of this item, so the new task starts
            // from an empty folder.
            checkAndClearItemDirectory(cwDownloadInfo);
            CwDownloadTask task = new CwDownloadTask(cwDownloadInfo);
            downloadingCwTasks.put(id, task);
            // Can start this new task at once if nothing is downloading and the network allows it.
            updateDownloadTask();
            success = true;
        }
        return success;
    }

    public void startOrPauseCwDownlaodTask(int id) {
        synchronized (downloadingCwTasks) {
            CwDownloadTask task = downloadingCwTasks.get(id);
            if (task != null) {
                // Works as a toggle: a waiting or downloading task pauses, and any other status,
                // including paused, error and finished, goes back to wait. updateDownloadTask is
                // not called here, so a task set to wait starts only on a later scheduling call.
                switch (task.getDownloadStatus()) {
                    case STATUS_WAIT:
                        task.pause();
                        break;
                    case STATUS_DOWNLOAD:
                        task.pause();
                        break;
                    case STATUS_PAUSE:
                        task.setToWait();
                        break;
                    case STATUS_ERROR:
                        task.setToWait();
                        break;
                    default:
                        task.setToWait();
                        break;
                }
            }
        }
    }

    /**
     * The folder path is built from user, class, courseware and item. A failed delete is only
     * logged.
     */
    private void checkAndClearItemDirectory(CwDownloadInfo cwDownloadInfo) {
        String cwItemPath = CwUtils.buildFolderPath(cwDownloadInfo.getUserId(),
                cwDownloadInfo.getClassId(), String.valueOf(cwDownloadInfo.getCoursewareId()), cwDownloadInfo.getItemId());
        File cwItemFile = new File(cwItemPath);
        if (cwItemFile.exists() && cwItemFile.isDirectory()) {
            try {
                FileUtils.delete(cwItemFile, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the task from the in-memory queue only; its record and files are left alone.
     * Rescheduling afterwards lets the next waiting task run if the removed task held the download
     * slot.
     */
    public void removeCwDownloadingTask(int id) {
        CwDownloadTask task = downloadingCwTasks.get(id);
        if (task != null) {
            downloadingCwTasks.remove(id);
        }
        updateDownloadTask();
    }

    /**
     * Pauses and deletes every unfinished task. It then deletes finished tasks of the session
     * user, because listAllFinishTasks reads the logged-in user rather than this argument. Last,
     * it removes the userId folder under the base path. Map entries are not removed here.
     */
    public void deleteAllTask(String userId) {
        for (int i = 0; i < downloadingCwTasks.size(); i++) {
            int id = downloadingCwTasks.keyAt(i);
            CwDownloadTask task = downloadingCwTasks.get(id);
            task.pause();
            task.delete();
        }
        List<CwDownloadTask> allTasks = listAllFinishTasks();
        for (int i = 0; i < allTasks.size(); i++) {
            CwDownloadTask task = allTasks.get(i);
            task.delete();
        }
        File file = new File(downloadBasePath, userId);
        if (file.exists() && file.isDirectory())
            try {
                FileUtils.delete(file, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void pauseAllTask() {
        for (int i = 0; i < downloadingCwTasks.size(); i++) {
            int id = downloadingCwTasks.keyAt(i);
            CwDownloadTask task = downloadingCwTasks.get(id);
            task.pause();
        }
    }

    /**
     * An empty userId falls back to DEFAULT_USER. Returns a new task wrapping the finished record,
     * or null if none matches.
     */
    public CwDownloadTask getFinishTask(String userId, long cousewareId, String CwItemId) {
        userId = StringUtils.isEmpty(userId) ? CwDownloadManager.DEFAULT_USER : userId;
        CwDownloadInfo cwDownloadInfo = CwDownloadDBManager.INSTANCE.getFinishInfo(userId, cousewareId, CwItemId);
        return cwDownloadInfo == null ? null : new CwDownloadTask(cwDownloadInfo);
    }

    public List<CwDownloadTask> listAllFinishTasks() {
        // Returns an empty list when no user is logged in.
        if (BaseApplication.getInstance().getUserData() == null) return new ArrayList<>();
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        List<CwDownloadTask> tasks = new ArrayList<>();
        List<CwDownloadInfo> infos = CwDownloadDBManager.INSTANCE.getAllByStatus(userId, STATUS_FINISH);
        for (CwDownloadInfo info : infos) {
            CwDownloadTask task = new CwDownloadTask(info);
            tasks.add(task);
        }
        return tasks;
    }

    public List<CwDownloadTask> listAllFinishTasks(String classId) {
        // Unlike the overload without arguments, this does not check for a missing logged-in user
        // before the cast.
        String userId = ((Userinfo) BaseApplication.getInstance().getUserData()).id;
        List<CwDownloadTask> tasks = new ArrayList<>();
        List<CwDownloadInfo> infos = CwDownloadDBManager.INSTANCE.getAllByStatus(userId, classId, STATUS_FINISH);
        for (CwDownloadInfo info : infos) {
            CwDownloadTask task = new CwDownloadTask(info);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Filters only the in-memory map. classId must be non-null because equals is called on it.
     */
    public List<CwDownloadTask> listAllNoFinishTasks(String classId) {
        List<CwDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < downloadingCwTasks.size(); i++) {
            CwDownloadTask task = downloadingCwTasks.valueAt(i);
            if (classId.equals(task.getCwInfo().getClassId()))
                tasks.add(task);
        }
        return tasks;
    }


    public List<CwDownloadTask> listTasksByCourseware(String userId, String classId, String coursewareId) {
        List<CwDownloadTask> tasks = new ArrayList<>();

        List<CwDownloadInfo> infos = CwDownloadDBManager.INSTANCE.getByCourseware(userId,classId, coursewareId);
        for (CwDownloadInfo info : infos) {
            // Uses the live task from the map when there is one, so its status reflects a running
            // download; otherwise it wraps the database record.
            CwDownloadTask task = downloadingCwTasks.get(info.getId());
            if (task == null)
                task = new CwDownloadTask(info);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Puts every non-finished record into the map without starting any. Entries are not cleared
     * first, so an existing id is overwritten.
     */
    public void initCacheDownloadTasks(String userId) {
        List<CwDownloadInfo> downloadInfos = CwDownloadDBManager.INSTANCE.getAllByNotStatus(userId, CwDownloadManager.STATUS_FINISH);
        for (CwDownloadInfo info : downloadInfos) {
            CwDownloadTask task = new CwDownloadTask(info);
            downloadingCwTasks.put(info.getId(), task);
        }
    }

    /**
     * For example, on mobile data with canUse3G false, only a toast is shown. On wifi with no task
     * downloading, the first WAIT task in key order starts and the loop stops. So at most one task
     * starts per call.
     */
    public void updateDownloadTask() {
        synchronized (downloadingCwTasks) {
            if (!NetUtils.isConnected()) {
                ToastUtils.showToastInUIQueue(R.string.str_no_network);
            } else {
                if (!NetUtils.isWifi() && !CwUtils.canUse3G()) {
                    ToastUtils.showToastInUIQueue(R.string.str_download_no_wifi);
                } else {
                    if (getDownloadingCount() < MAX_TASK) {
                        for (int i = 0; i < downloadingCwTasks.size(); i++) {
                            CwDownloadTask task = downloadingCwTasks.valueAt(i);
                            if (task.getDownloadStatus() == CwDownloadManager.STATUS_WAIT) {
                                task.start();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts tasks in STATUS_DOWNLOAD; updateDownloadTask calls it while holding the map lock.
     */
    private static int getDownloadingCount() {
        int downloadCount = 0;
        for (int i = 0; i < downloadingCwTasks.size(); i++) {
            CwDownloadTask task = downloadingCwTasks.valueAt(i);
            if (task.getDownloadStatus() == CwDownloadManager.STATUS_DOWNLOAD) {
                downloadCount++;
            }
        }
        return downloadCount;
    }


    public void setAllowInitToken(boolean isAllowInitToken) {
        this.isAllowInitToken = isAllowInitToken;
    }


    /**
     * Passes the refresh to the listener, and does nothing when none is set.
     */
    public void notifyRefresh(String userId, String classId, String coursewareId, String itemId) {
        if (globalListener != null) {
            globalListener.onRefresh(userId, classId, coursewareId, itemId);
        }
    }

    /**
     * Only one listener is kept, in a static field: setting a new one replaces the old, and null
     * clears it.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        globalListener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh(String userId, String classId, String coursewareId, String itemId);
    }


}
