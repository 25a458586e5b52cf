/*
 * An Android service that hosts the download manager and reacts to network changes.
 * getDownloadManager starts the service if it is not running, using startForegroundService on
 * Android O and later, and then returns the shared manager. On O and later, onStartCommand creates
 * a notification channel and calls startForeground. Losing wifi or all connectivity pauses every
 * task. onDestroy pauses all tasks and removes the notification and its channel.
 */
package cn.com.telnevan.i.courseware.download;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.courseware.NetWorkReceiver;
import cn.com.telnevan.i.courseware.OnNetChangeListener;

import com.lzy.okgo.OkGo;

import java.util.List;

public class CwDownloadService extends Service implements OnNetChangeListener {
    private final static String TAG = "CwDownloadService";
    private static int notifyID = 1;
    private static String CHANNEL_ID = "my_channel_01";
    /**
     * A static cache of the manager singleton. onDestroy clears it, so the next getDownloadManager
     * call fetches the same singleton again.
     */
    private static CwDownloadManager DOWNLOAD_MANAGER;
    private NetWorkReceiver netWorkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        netWorkReceiver = new NetWorkReceiver();
        // Registers this service for network callbacks; onDestroy unregisters it.
        netWorkReceiver.initReceiver(this, this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // N_MR1 is API 25, so this branch covers API 26 (O) and later, which matches the
        // RequiresApi on createNotificationChannel.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            createNotificationChannel();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void setUpNotification() {
    }

    @Override
    public void onDestroy() {
        if (DOWNLOAD_MANAGER != null) {
            DOWNLOAD_MANAGER.pauseAllTask();
            DOWNLOAD_MANAGER = null;
        }
        if (netWorkReceiver != null)
            netWorkReceiver.unRegisterReceiver(this);
        // Cancels the notification by the same id that was passed to startForeground.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyID);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            notificationManager.deleteNotificationChannel(CHANNEL_ID);
        super.onDestroy();
    }


    public static CwDownloadManager getDownloadManager() {
        // Uses the application context held by OkGo, so this works without an Activity.
        Context context = OkGo.getContext();
        if (!isServiceRunning(context)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                context.startForegroundService(new Intent(context, CwDownloadService.class));
            } else {
                context.startService(new Intent(context, CwDownloadService.class));
            }
        }
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = CwDownloadManager.getInstance();
        }
        return DOWNLOAD_MANAGER;
    }

    public static boolean isServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by class name. From Android O on, getRunningServices still
        // returns the caller's own services, which is all this check needs.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(CwDownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = "课件下载服务";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mNotificationManager.createNotificationChannel(mChannel);

        Notification notification = new Notification.Builder(this)
                .setContentText(name)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId(CHANNEL_ID)
                .build();
        // A service started with startForegroundService must call this soon after starting, or the
        // system stops the app.
        startForeground(notifyID, notification);
    }

    /**
     * Nothing resumes when wifi returns, so tasks paused earlier stay paused until restarted.
     */
    @Override
    public void onWifiConnected() {
    }

    @Override
    public void onWifiNotConnected() {
        if (DOWNLOAD_MANAGER != null)
            DOWNLOAD_MANAGER.pauseAllTask();
    }

    @Override
    public void on3GConnected() {

    }

    @Override
    public void onNotConnected() {
        if (DOWNLOAD_MANAGER != null)
            DOWNLOAD_MANAGER.pauseAllTask();
    }
}
