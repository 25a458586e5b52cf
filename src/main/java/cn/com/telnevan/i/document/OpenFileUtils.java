/*
 * Opens a local file in another app. The MIME type comes from the file extension. On API 24 and
 * above the file is wrapped in a FileProvider content uri; below that it is a plain file uri. A
 * toast is shown when no app can handle the intent.
 */
package cn.com.telnevan.i.document;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import cn.com.telnevan.i.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开本地文件
 */
public class OpenFileUtils {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Without a dot, lastIndexOf returns -1 and the whole name becomes the extension, so
        // "README" gives "readme" and "a.PDF" gives "pdf".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, a file uri passed to another app raises FileUriExposedException, so a
        // content uri with a read grant is used.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "cn.com.telnevan.jyykt.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可以打开此文件的应用");
        }
    }
}
