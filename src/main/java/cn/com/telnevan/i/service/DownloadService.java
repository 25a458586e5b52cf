/*
 * Saves the download to update.apk in the app's external downloads folder, replacing any earlier
 * copy, then opens it for installation. IntentService runs this on its worker thread, which is why
 * the blocking call is allowed here; a failed download is logged and no installer opens.
 */
package cn.com.telnevan.i.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包（extra "url"），完成后打开安装界面
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) return;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        file.getParentFile().mkdirs();
        // Uses OkGo's shared client directly, so the request passes through that client's
        // interceptors.
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            // A non-2xx reply becomes an exception so it takes the same logging path as an I/O
            // error.
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Logger.e(e, "安装包下载失败");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service, not from an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "cn.com.telnevan.jyykt.fileProvider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
