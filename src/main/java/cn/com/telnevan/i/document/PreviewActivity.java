/*
 * Shows one file entry passed from the document list and lets the user download, open or share it.
 * onCreate reads the entry, and initView builds a local path in the download directory from the
 * entry's Id and its URL file name. The button's label and action depend on whether that file
 * already exists. If it doesn't, a tap requests storage write permission through RxPermissions and
 * then downloads with OkGo, showing the percentage on the button; if permission is refused, a
 * dialog leads to the app settings. The share menu item sends the file only once it exists
 * locally.
 */
package cn.com.telnevan.i.document;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseActivity;
import cn.com.telnevan.i.utils.GetIconByFileName;
import cn.com.telnevan.i.utils.StringUtils;
import cn.com.telnevan.i.utils.ToastUtils;

import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.rey.material.widget.Button;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class PreviewActivity extends BaseActivity {


    @BindView(R.id.tv_tile)
    public TextView tv_tile;

    @BindView(R.id.button_download)
    public Button button_download;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.imageView)
    public ImageView imageView;

    /**
     * dir is resolved once, when the activity instance is constructed. filePath and fileName stay
     * null until initView finds a non-empty Url.
     */
    String filePath, fileName, dir = StorageUtils.getDownLoadDir();

    DocumentBean documentBean;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        // This is null if the activity was started without a "data" extra; initView then only sets
        // up the share menu.
        documentBean = (DocumentBean) getIntent().getSerializableExtra("data");

        setTitleAndBackspace("");
        initView();

    }

    private void initView() {

        toolbar.inflateMenu(R.menu.menu_share);

        MenuItem icon_submit = toolbar.getMenu().findItem(R.id.menu_share);
        icon_submit.setOnMenuItemClickListener(menuItem -> {

            // filePath is checked on every click, so sharing starts working as soon as a download
            // finishes, with no need to reopen the screen.
            if (FileUtils.isFileExists(filePath)) {

                shareFile(this, filePath);
            } else {
                ToastUtils.showToast("请先下载");
            }
            return false;
        });

        if (documentBean != null) {
            if (TextUtils.isEmpty(documentBean.Url)) {
                ToastUtils.showToast("下载地址为空");
            } else {

                // The Id prefix keeps apart entries whose URLs end in the same file name; for
                // example, Id 12 with file name a.pdf gives 12a.pdf inside dir.
                fileName = documentBean.Id + StringUtils.getUrlFileName(documentBean.Url);
                filePath = dir + File.separator + fileName;
                tv_tile.setText(documentBean.Name);
                tv_size.setText(documentBean.FileSizeName);

                // The label depends only on whether the file is already on disk, so a copy saved
                // on an earlier visit opens directly.
                if (FileUtils.isFileExists(filePath)) {
                    button_download.setText("打开");
                } else {
                    button_download.setText("下载");
                }

                button_download.setOnClickListener(v -> {
                    // Existence is checked again at click time because a download may have
                    // finished after the label was set.
                    if (FileUtils.isFileExists(filePath)) {
                        OpenFileUtils.openFile(this, new File(filePath));
                    } else {
                        //下载
                        onPermissions();

                    }
                });
                // If there is no Format, the icon is chosen from the derived file name instead.
                if(TextUtils.isEmpty(documentBean.Format)){
                    imageView.setImageResource(GetIconByFileName.getIcon("",fileName));
                }else {
                    imageView.setImageResource(GetIconByFileName.getIcon("",documentBean.Format));
                }


            }
        }
    }

    private void download() {

        // Clicks are disabled so that a second tap cannot start a parallel download into the same
        // file; both result callbacks turn them back on.
        button_download.setClickable(false);
        OkGo.<File>get(documentBean.Url)
                .tag(documentBean.Url)
                .execute(new FileCallback(dir, fileName) {  //这种方式自定义文件名

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        button_download.setClickable(true);
                        button_download.setText("打开");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any partial file is deleted so that later existence checks don't mistake
                        // it for a complete download and offer to open it.
                        new File(filePath).delete();
                        button_download.setClickable(true);
                        button_download.setText("下载");
                        ToastUtils.showToast("下载失败");
                    }


                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        //这里回调下载进度(该回调在主线程,可以直接更新ui)
                        int i = (int) (progress * 100);
                        button_download.setText(i + "%");
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                });
    }




    /**
     * The parameter is a full path, not a bare name. From API 24 the file is shared through a
     * FileProvider content URI, because passing a plain file URI to another app is rejected there;
     * older versions use Uri.fromFile.
     */
    public static void shareFile(Context context, String fileName) {
        File file = new File(fileName);
        if (file != null && file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(context, "cn.com.telnevan.jyykt.fileProvider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("application/vnd.ms-excel");

            // setFlags replaces every flag set so far, including the read grant added above, so
            // the grant is added again on the next line; NEW_TASK lets this start from a
            // non-activity context.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            ToastUtils.showToast("分享文件不存在");
        }
    }


    @Override
    protected void onDestroy() {

        // The permission dialog is dismissed here so it doesn't outlive the activity's window.
        if (dialog != null)
            dialog.dismiss();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the settings screen opened by the permission dialog. The toast
        // appears on return whatever the user changed there, and the download is not retried.
        if (requestCode == 1) {
            ToastUtils.showToast("权限未开启，部分功能可能使用异常，打开权限后恢复");
        }

    }


    /**
     * On grant this starts the download; on refusal, or if the request fails, it shows a dialog
     * offering the app settings.
     */
    private void onPermissions() {
        onPermissions(new PermissionsSuccessListener() {
            @Override
            public void OnPermissionsSuccess() {
                download();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
            @Override
            public void OnPermissionsFail() {
                dialog = new AlertDialog.Builder(PreviewActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setTitle("权限申请")
                        .setMessage(getString(R.string.permission_msg))
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_SETTINGS);
                                startActivityForResult(intent, 1);

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showToast("权限未开启，部分功能可能使用异常，打开权限后恢复");
                            }
                        })
                        .show();

            }
        });
    }


    /**
     * A new request is made on every call; if permission was already granted, the result is true
     * straight away and the download starts. An error in the request takes the same path as a
     * refusal.
     */
    public void onPermissions(PermissionsSuccessListener listener) {
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        if (listener != null)
                            listener.OnPermissionsSuccess();
                    } else {
                        listener.OnPermissionsFail();
                    }
                }, throwable -> {
                    listener.OnPermissionsFail();
                });
    }


    private interface PermissionsSuccessListener {
        void OnPermissionsSuccess();

        void OnPermissionsFail();
    }
}
