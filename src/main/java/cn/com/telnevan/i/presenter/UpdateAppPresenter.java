/*
 * Checks the server for a newer app build and, when one exists, offers it in a dialog whose
 * confirm action starts DownloadService with the download URL. start(boolean) compares the
 * server's version number with AppUtils.getVersionCode and shows the dialog only when the server's
 * is greater. The flag decides whether an up-to-date result is announced with a toast. For a
 * forced update the cancel label is empty, and the negative action ends the process if it still
 * fires. Failures of the check are ignored.
 */
package cn.com.telnevan.i.presenter;

import android.content.Context;
import android.content.Intent;

import cn.com.telnevan.i.bean.APPUpdateBean;
import cn.com.telnevan.i.contract.UpdateAppContract;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.UpdateModel;
import cn.com.telnevan.i.service.DownloadService;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.rey.material.app.Dialog;

import okhttp3.Response;

/**
 * 更新APP
 */
public class UpdateAppPresenter implements UpdateAppContract.Presenter {

    private UpdateModel updateModle;
    /**
     * Used both to build the dialog and to start the download service.
     */
    private Context context;

    public UpdateAppPresenter(Context context) {
        updateModle = new UpdateModel();
        this.context = context;
    }

    /**
     * 启动
     *
     * @param showold 是否显示已经是最新版本
     */
    @Override
    public void start(final boolean showold) {
        updateModle.checkUpdate(new LoadObjectListener<APPUpdateBean>() {
            @Override
            public void onSuccess(APPUpdateBean appUpdateBean, Object... param) {
                if (appUpdateBean != null) {
                    // Example: server version 12 against installed 11 shows the dialog; 11 against
                    // 11 shows the up-to-date toast only when showold is true.
                    if (appUpdateBean.version > AppUtils.getVersionCode()) {
                        showDialog(appUpdateBean);
                    } else {
                        if (showold) {
                            ToastUtils.showToast("恭喜您，已经是最新版本！");
                        }
                    }
                }
            }

            @Override
            public void onFail(Response response, Object... value) {

            }
        });
        // getAgreement is requested right after the update check starts, without waiting for its
        // result and with no callback here.
        updateModle.getAgreement();
    }

    @Override
    public void start() {
        // The no-argument start stays silent when the app is already current.
        start(false);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 展示是否更新的对话框
     *
     * @param appUpdateBean 最新版本信息
     */
    public void showDialog(final APPUpdateBean appUpdateBean) {
        String title = "发现新版本：" + appUpdateBean.versionLabel;
        String msg = "";
        // Each feature is followed by a newline, so features ["a", "b"] give the message "a\nb\n".
        for (String s : appUpdateBean.features) {
            msg += s + "\n";
        }
        // An empty negative label is used for forced updates.
        String negative = appUpdateBean.force ? "" : "暂不更新";
        DialogUtils.showDialog(context, title, msg, "立即更新", negative, new DialogUtils.OnDialogListener2() {
            @Override
            public void onPositiveActionClicked(Dialog dialog) {
                // The URL travels to the service as the "url" extra, and the dialog closes once
                // the service is started.
                context.startService(new Intent(context, DownloadService.class).putExtra("url", appUpdateBean.updateUrl));
                dialog.dismiss();
            }

            @Override
            public void onNegativeActionClicked(Dialog dialog) {
                if (appUpdateBean.force) {
                    // For a forced update, declining ends the process, so the outdated build
                    // cannot keep running.
                    System.exit(0);
                }
                dialog.dismiss();
            }
        });
    }
}
