/*
 * Base for the app's OkGo callbacks: it keeps the library's own error handling and adds one log
 * line with the request URL and HTTP status, while subclasses convert successful responses.
 */
package cn.com.telnevan.i.okhttp;

import android.util.Log;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络回调基类（JsonCallback、ByteCallback、DownloadFileCallBack 等），子类实现 convertSuccess
 */
public abstract class CommonCallback<T> extends AbsCallback<T> {

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // Either part is left out when call or response is null, so a failure with no response
        // logs only the URL.
        Log.e("CommonCallback", "请求失败：" + (call != null ? call.request().url() : "")
                + (response != null ? " " + response.code() : ""), e);
    }
}
