/* Stand-in for OkGo 2.x (not served by any registry), written from the app's calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Writes the body to destDir/fileName (fileName null: last URL segment), reporting progress on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /** main thread; progress is 0..1, networkSpeed in bytes/s */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // With no fileName the name comes only from the last URL path segment, unlike OkGo 2.x,
        // which first looks for a name in the Content-Disposition header.
        String name = fileName;
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = System.currentTimeMillis();
        long lastReport = 0;
        long current = 0;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 || current == total) {
                    lastReport = now;
                    final long size = current;
                    final long speed = size * 1000 / Math.max(1, now - start);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(size, total, total > 0 ? size * 1f / total : 0, speed);
                        }
                    });
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
