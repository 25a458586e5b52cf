/* Stand-in for the CC video (bokecc) SDK (vendor jar, not served by any registry), written from the app's calls. */
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

/** Download callbacks (delivered on the main thread by Downloader); status codes are Downloader's. */
public interface DownloadListener {
    void handleProcess(long downloadedBytes, long totalBytes, String videoId);

    void handleException(DreamwinException exception, int errorCode);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);
}
