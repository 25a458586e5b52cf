/*
 * Opens the system chooser to share plain text. The title serves as both the subject and the
 * chooser title, and the description and link form the body.
 */
package cn.com.telnevan.i.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享课程链接：用系统分享面板发送 标题 + 描述 + 链接
 */
public class ShareActionHelper {
    private final Activity mActivity;

    public ShareActionHelper(Activity activity) {
        mActivity = activity;
    }

    public void showShareboard(String title, String memo, String url, int icon) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The description and the link are joined by a newline, so the link starts on its own
        // line.
        intent.putExtra(Intent.EXTRA_TEXT, memo + "\n" + url);
        mActivity.startActivity(Intent.createChooser(intent, title));
    }
}
