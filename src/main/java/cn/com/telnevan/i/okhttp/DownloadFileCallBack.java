/*
 * Streams a response body into the file at the constructor's path and returns that path as the
 * converted result. The body is copied in 4096-byte chunks. A failed download deletes the file and
 * rethrows, and both streams are closed in the finally block either way.
 */
package cn.com.telnevan.i.okhttp;

import cn.com.telnevan.i.utils.FileUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class DownloadFileCallBack extends CommonCallback<String>{

    private String mFilePath;

    public DownloadFileCallBack(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[4096];
        FileOutputStream fos = null;
        String fileName = null;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = new File(this.mFilePath);
            // A missing target has its parent folder checked with the create flag before the file
            // is made. An existing file is truncated when the output stream opens, since no append
            // flag is passed.
            if (!file.exists()) {
                FileUtils.isFolderExists(file.getParent(), true);
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            long sum = 0;
            int progress = 0;
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                progress = (int) (sum * 1.0f / total * 100);
            }
            fos.flush();
            Logger.d("文件下载成功");
            fileName = mFilePath;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(mFilePath + "文件下载失败");
            // The partial file is removed before rethrowing, so a failed call leaves nothing at
            // the path for a later read.
            new File(mFilePath).delete();
            throw e;
        } finally {
            // Each close has its own try, so an error while closing the input stream still lets
            // the output stream close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }
}
