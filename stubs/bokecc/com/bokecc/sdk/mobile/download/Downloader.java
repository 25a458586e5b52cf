/* Stand-in for the CC video (bokecc) SDK (vendor jar, not served by any registry), written from the app's calls. */
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The CC service (video id -> media URL) is not rebuilt: this downloads a plain URL to a file with okhttp on a
 * worker thread (resuming a partial file with a Range request) and reports to the listener on the main thread:
 * handleStatus(url, WAIT/DOWNLOAD/PAUSE/FINISH), handleProcess(done, total, url), handleException(e, httpCode
 * or -1; the task is then PAUSE), handleCancel(url).
 */
public class Downloader {

    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;
    private final File mFile;
    private final String mUrl;
    private DownloadListener mListener;
    private volatile int mStatus = WAIT;
    private volatile Call mCall;

    public Downloader(OkHttpClient client, File file, String url) {
        mClient = client;
        mFile = file;
        mUrl = url;
    }

    public void setDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public int getStatus() {
        return mStatus;
    }

    public synchronized void start() {
        if (mStatus == DOWNLOAD || mStatus == FINISH) return;
        setStatus(DOWNLOAD);
        new Thread(this::download, "cc-download").start();
    }

    public synchronized void pause() {
        if (mStatus == DOWNLOAD) stop(PAUSE);
    }

    public synchronized void setToWait() {
        if (mStatus != FINISH) stop(WAIT);
    }

    public synchronized void cancel() {
        stop(WAIT);
        post(() -> mListener.handleCancel(mUrl));
    }

    private void stop(int status) {
        setStatus(status);
        Call call = mCall;
        if (call != null) call.cancel();
    }

    private void setStatus(final int status) {
        mStatus = status;
        post(() -> mListener.handleStatus(mUrl, status));
    }

    private void post(Runnable r) {
        mMain.post(() -> {
            if (mListener != null) r.run();
        });
    }

    private void download() {
        long done = mFile.exists() ? mFile.length() : 0;
        Request.Builder request = new Request.Builder().url(mUrl);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        int code = -1;
        try {
            mCall = mClient.newCall(request.build());
            try (Response response = mCall.execute()) {
                code = response.code();
                if (!response.isSuccessful()) throw new IOException("HTTP " + code + " " + response.message());
                boolean append = code == 206;
                if (!append) done = 0;
                long length = response.body().contentLength();
                long total = length < 0 ? -1 : done + length;
                File dir = mFile.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(mFile, append)) {
                    byte[] buffer = new byte[8192];
                    long lastReport = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (mStatus != DOWNLOAD) return;
                        out.write(buffer, 0, n);
                        done += n;
                        if (SystemClock.uptimeMillis() - lastReport > 200) {
                            lastReport = SystemClock.uptimeMillis();
                            reportProgress(done, total);
                        }
                    }
                }
                reportProgress(done, done);
                synchronized (this) {
                    if (mStatus == DOWNLOAD) setStatus(FINISH);
                }
            }
        } catch (final IOException e) {
            synchronized (this) {
                if (mStatus != DOWNLOAD) return; // paused or cancelled
                final int errorCode = code;
                post(() -> mListener.handleException(new DreamwinException(e.getMessage()), errorCode));
                setStatus(PAUSE);
            }
        } finally {
            mCall = null;
        }
    }

    private void reportProgress(final long done, final long total) {
        post(() -> mListener.handleProcess(done, total, mUrl));
    }
}
