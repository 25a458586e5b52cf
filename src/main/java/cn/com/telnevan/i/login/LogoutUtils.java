/*
 * Logs out by sending the stored token to the server's logout endpoint as the tgt parameter. Then,
 * without waiting for a reply, it notifies the caller and clears the application's saved info.
 */
package cn.com.telnevan.i.login;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.EduSharedPreferences;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

public class LogoutUtils {

    public void logout(LogoutCallback callback) {
        // The token is read here, before clearInfo() runs below, so the request still carries it.
        OkGo.<BaseBean>get("https://api.portal.example/cas/client/logout").params("tgt", EduSharedPreferences.getToken()).execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
            }
        });

        // Runs right away rather than in onSuccess, so local logout goes ahead whether or not the
        // request succeeds; callback must not be null.
        callback.onLogout();
        BaseApplication.getInstance().clearInfo();

    }

    public interface LogoutCallback {
        public void onLogout();
    }
}
