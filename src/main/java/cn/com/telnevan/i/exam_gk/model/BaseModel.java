/*
 * Base for network models. Requests are tagged with the model instance so onDestroy can cancel
 * them together. onDownLoadFile saves a remote file at a local path and reports through a
 * LoadObjectListener.
 */
package cn.com.telnevan.i.exam_gk.model;

import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.utils.FileUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class BaseModel {
    /**
     * Cancels every OkGo request tagged with this instance, including the ones subclasses tag with
     * this.
     */
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
    }

    //下载文件
    public void onDownLoadFile(String remote_path, String local_path, final LoadObjectListener<File> loadObjectListener) {
        String temp_name = FileUtils.getFilename(local_path);
        // Cuts the name's length off the end of the path: with name f.pdf and path /x/y/f.pdf the
        // directory is /x/y/, slash kept.
        String dir = local_path.substring(0, local_path.length() - temp_name.length());
        ((GetRequest) OkGo.get(remote_path).tag(this))
                .execute(new FileCallback(dir, temp_name) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // A null file counts as failure and passes only the response.
                        if (file == null) {
                            loadObjectListener.onFail(response);
                        } else {
                            loadObjectListener.onSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The message falls back to an empty string when no exception is given.
                        loadObjectListener.onFail(response, e != null ? e.getMessage() : "");
                    }
                });
    }
}
