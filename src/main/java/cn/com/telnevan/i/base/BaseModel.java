/*
 * Base for models whose OkGo requests are tagged with the model instance, so onDestroy cancels all
 * of its in-flight requests. onDownLoadFile downloads a URL to filePath and reports the result
 * string or a failure to the listener.
 */
package cn.com.telnevan.i.base;

import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.DownloadFileCallBack;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class BaseModel {

    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
    }

    public void onDownLoadFile(String DownloadUrl, String filePath, final LoadObjectListener<String> loadObjectListener) {
        ((GetRequest) OkGo.get(DownloadUrl).tag(this)).execute(new DownloadFileCallBack(filePath) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null result counts as a failure and only the response is passed on.
                if (s == null) {
                    loadObjectListener.onFail(response);
                } else {
                    loadObjectListener.onSuccess(s);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A null exception is reported with an empty message.
                loadObjectListener.onFail(response, e != null ? e.getMessage() : "");
            }
        });
    }

}
