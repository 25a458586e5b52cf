/*
 * Watches every response in the OkHttp chain for two status codes. A 401 is retried once with a
 * cookie header that ECookieStore supplies for the same URL. A 530 posts a logout message to the
 * application's logout handler and cancels all running and queued calls on the OkGo client.
 */
package cn.com.telnevan.i.okhttp;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseApplication;

import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 401) {
            Log.e("拦截401",response.request().url().toString());
            Request NewRequest = chain.request().newBuilder()
                    .addHeader("cookie", ECookieStore.getInstance().getCookieValue(chain.request().url()))
                    .build();
            // The 401 response is closed before proceeding again, so its connection is released.
            // The retried response is returned even if it is another 401.
            response.close();
            response = chain.proceed(NewRequest);
        }else if(response.code()== 530){
            Log.e("拦截530",response.request().url().toString());
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString(LoginOrRegisterActivity.LOGIN_MESSAGE, "您已经在其他设备上登录,请重新登录");
            message.setData(data);
            // The handler gets what 0 with the text under LOGIN_MESSAGE. The 530 response itself
            // is still returned after the cancels.
            message.what = 0;
            BaseApplication.getInstance().getLogoutHandler().sendMessage(message);

            //正在执行的请求调用cancel
            for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls())
                call.cancel();
            //等待的请求调用cancel
            for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().queuedCalls())
                call.cancel();
        }
        return response;
    }
}
