/*
 * Turns connectivity broadcasts into OnNetChangeListener calls. initReceiver stores the listener
 * and registers for CONNECTIVITY_ACTION. onReceive maps the active network's state to one callback
 * path. unRegisterReceiver clears the listener before unregistering.
 */
package cn.com.telnevan.i.courseware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播：转成 OnNetChangeListener 回调
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private OnNetChangeListener listener;

    public void initReceiver(Context context, OnNetChangeListener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver(Context context) {
        listener = null;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive after unRegisterReceiver are ignored.
        if (listener == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity manager, no active network, or a network that is not connected
        // all count as disconnected.
        if (info == null || !info.isConnected()) {
            listener.onNotConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onWifiConnected();
        } else {
            // A connected non-Wi-Fi network fires two callbacks, in this order:
            // onWifiNotConnected, then on3GConnected.
            listener.onWifiNotConnected();
            listener.on3GConnected();
        }
    }
}
