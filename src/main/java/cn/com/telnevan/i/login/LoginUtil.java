/*
 * Static helpers for signing in against the portal backend: password, phone-captcha and
 * third-party logins, third-party account binding, a user-info fetch, a sale-page reachability
 * check and an SMS key. Each login sends its request with OkGo. When the returned AuthToken
 * reports Success, the login stores the token and user id through EduSharedPreferences and then
 * chains into getUserInfo. getUserInfo caches the user data in BaseApplication and then signals
 * loginSuccess. Callers get results asynchronously through LoginCallback.
 */
package cn.com.telnevan.i.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.AuthToken;
import cn.com.telnevan.i.bean.my_account.Userinfo;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.DialogUtils;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.MD5Utils;
import cn.com.telnevan.i.utils.ToastUtils;
import cn.com.telnevan.i.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LoginUtil {
    public static final String TAG = LoginUtil.class.getSimpleName();

    /**
     * Logged in means both a stored token and a stored user id are non-empty; if either is missing
     * this returns false, and the server is not asked.
     */
    public static boolean isLogin() {
        String t = EduSharedPreferences.getToken();
        if (TextUtils.isEmpty(t) || TextUtils.isEmpty(EduSharedPreferences.getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * Sends phone and captcha as a JSON body. On success the token and id are saved before
     * getUserInfo is chained; on a server-side failure the server's Msg goes to loginFailed.
     */
    public static void phoneLogin(String phone, String validate, final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", validate);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<AuthToken>post("https://api.portal.example/BaseUser/Login/PhoneLogin").upJson(jsonObject.toString()).execute(new JsonCallback<AuthToken>(AuthToken.class) {
            @Override
            public void onSuccess(AuthToken authToken, Call call, Response response) {
                // All OkGo cookies are dropped on every success response before the result is
                // checked; login() does not do this.
                OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
                if (authToken.Success) {
                    EduSharedPreferences.saveToken(authToken.Data.UserToken);
                    EduSharedPreferences.saveUserId(authToken.Data.Id);
                    getUserInfo(callback, authToken.Data.Id);
                } else {
                    if (callback != null) {
                        callback.loginFailed(authToken.Msg);
                    }
                }
            }


            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.loginFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Password login with a JSON body of userName and password. The checked flag decides whether
     * BaseApplication keeps the password; EduSharedPreferences.saveLoginInfo gets both credentials
     * whatever the flag.
     */
    public static void login(final String username, final String pwd, final boolean checked, final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", username);
        params.put("password", pwd);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<AuthToken>post("https://api.portal.example/BaseUser/Login/Login").upJson(jsonObject.toString()).execute(new JsonCallback<AuthToken>(AuthToken.class) {
            @Override
            public void onSuccess(AuthToken authToken, Call call, Response response) {
                if (authToken.Success) {
                    EduSharedPreferences.saveLoginInfo(username, pwd);
                    EduSharedPreferences.saveToken(authToken.Data.UserToken);
                    EduSharedPreferences.saveUserId(authToken.Data.Id);
                    // For example, checked true stores (username, pwd), while false stores
                    // (username, null) and keeps only the name.
                    if (checked) {
                        BaseApplication.getInstance().saveUserNameAndPassword(username, pwd);
                    } else {
                        BaseApplication.getInstance().saveUserNameAndPassword(username, null);
                    }
                    getUserInfo(callback, authToken.Data.Id);
                } else {
                    if (callback != null) {
                        callback.loginFailed(authToken.Msg);
                    }
                }
            }


            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    // Any error that reaches onError shows the same fixed wrong-credentials
                    // message, while the other logins pass on the exception message.
                    callback.loginFailed("账号或密码错误");
                }

            }
        });
    }

    /**
     * 第三方登录
     *
     * @param url         登录对应后台接口地址
     * @param openid      第三方平台用户唯一ID
     * @param accessToken 第三方平台授权码
     */
    public static void quickLogin(String url, final String openid, final String accessToken, final LoginCallback callBack) {
        // The consumer key is filled in only when url contains the QQ bind address; for other
        // endpoints an empty string is still sent as oauth_consumer_key.
        String oauth_consumer_key = "";
        if (url.contains("https://api.portal.example/cas/client/qq/bind")) {
            oauth_consumer_key = BaseApplication.getInstance().getQQKey();
        }
        // Sent as form parameters rather than JSON; service is derived from the same url by
        // Urls.getForServerUrl.
        OkGo.<AuthToken>post(url)
                .params("openid", openid)
                .params("accessToken", accessToken)
                .params("service", Urls.getForServerUrl(url))
                .params("oauth_consumer_key", oauth_consumer_key)
                .execute(new JsonCallback<AuthToken>(AuthToken.class) {
                    @Override
                    public void onSuccess(AuthToken authToken, Call call, Response response) {
                        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
                        if (authToken.Success) {
                            EduSharedPreferences.saveToken(authToken.Data.UserToken);
                            EduSharedPreferences.saveUserId(authToken.Data.Id);
                            // Besides the token and id, the openid, the access token and the
                            // endpoint used are saved under the keys open_id, accessToken and
                            // quick_login_url.
                            EduSharedPreferences.saveValue("open_id", openid);
                            EduSharedPreferences.saveValue("accessToken", accessToken);
                            EduSharedPreferences.saveValue("quick_login_url", url);
                            LoginUtil.getUserInfo(callBack, authToken.Data.Id);
                        } else if (!authToken.Success) {
                            // A failed response with ErrorCode 403 goes to newUser() instead of
                            // loginFailed(); any other code passes the server's Msg to
                            // loginFailed().
                            if (authToken.ErrorCode == 403) {
                                if (callBack != null) {
                                    callBack.newUser();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.loginFailed(authToken.Msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        if (callBack != null) {
                            callBack.loginFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(final LoginCallback callback, String idOrToken) {
        if (TextUtils.isEmpty(idOrToken)) {
            EduSharedPreferences.getToken();
        }
        OkGo.<Userinfo>get("https://api.portal.example/BaseUser/BaseUser/GetUserInfo").execute(new JsonCallback<Userinfo>() {
            @Override
            public void onSuccess(Userinfo userinfo, Call call, Response response) {
                // The parsed Data is handed to BaseApplication.saveUserData before loginSuccess
                // fires.
                BaseApplication.getInstance().saveUserData(userinfo.Data);
                if (callback != null) {
                    callback.loginSuccess();
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                if (callback != null) {
                    callback.loginFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Links a third-party account and picks the bind endpoint from platform: WEIXIN, QQ or SINA. A
     * loading dialog is shown first and closed in both result handlers. Outcomes other than
     * success go to a toast rather than to the callback.
     */
    public static void bind(Context context, String accessToken, String openid, SHARE_MEDIA platform, String userid, String password, final LoginCallback callback) {
        DialogUtils.showLoadingDialog(context);
        String url = "";
        String oauth_consumer_key = "";
        if (platform == SHARE_MEDIA.WEIXIN) {
            url = "https://api.portal.example/cas/client/weixin/bind";
        } else if (platform == SHARE_MEDIA.QQ) {
            url = "https://api.portal.example/cas/client/qq/bind";
            // Only the QQ branch supplies a consumer key; the other platforms send it empty.
            oauth_consumer_key = BaseApplication.getInstance().getQQKey();
        } else if (platform == SHARE_MEDIA.SINA) {
            url = "https://api.portal.example/cas/client/weibo/bind";
        }
        PostRequest request = OkGo.<AuthToken>post(url)
                .params("openid", openid)
                .params("accessToken", accessToken)
                .params("service", Urls.getForServerUrl("https://api.portal.example/cas/client/qq/bind"))
                .params("oauth_consumer_key", oauth_consumer_key)
                .params("os", "android")
                .params("channel", BaseApplication.sUmengChannel);
        // userid and password are optional and are sent only when non-empty.
        if (!TextUtils.isEmpty(userid)) {
            request.params("userid", userid);
        }
        if (!TextUtils.isEmpty(password)) {
            request.params("password", password);
        }
        // url is reassigned above, so the anonymous callback needs this effectively final copy to
        // capture it.
        final String finalUrl = url;
        Class c = AuthToken.class;
        request.execute(new JsonCallback<AuthToken>(c) {
            @Override
            public void onSuccess(AuthToken authToken, Call call, Response response) {
                DialogUtils.disMissLoadingDialog();
                // authToken may be null here, so it is checked before Success is read.
                if (authToken != null && authToken.Success) {
                    EduSharedPreferences.saveToken(authToken.Data.UserToken);
                    EduSharedPreferences.saveUserId(authToken.Data.Id);
                    EduSharedPreferences.saveValue("open_id", openid);
                    EduSharedPreferences.saveValue("accessToken", accessToken);
                    EduSharedPreferences.saveValue("quick_login_url", finalUrl);
                    // Without a userid the callback gets loginSuccess directly and no user info is
                    // fetched; with one, getUserInfo runs first.
                    if (TextUtils.isEmpty(userid)) {
                        callback.loginSuccess();
                    } else {
                        getUserInfo(callback, authToken.Data.Id);
                    }
                } else {
                    // Falls back to a fixed third-party-login-failed message when the token is
                    // null or its Msg is empty.
                    String errMsg = authToken != null ? authToken.Msg : null;
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = "第三方登录失败";
                    }
                    ToastUtils.showToast(errMsg);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                DialogUtils.disMissLoadingDialog();
                ToastUtils.showToast("绑定失败");
            }
        });
    }

    /**
     * Outcome callbacks for the login methods; in this class, newUser is reached only from
     * quickLogin's 403 branch.
     */
    public interface LoginCallback {
        public void loginSuccess();

        public void loginFailed(String msg);

        public void newUser();
    }

    /**
     * Starts LoginOrRegisterActivity from the application context. That needs
     * FLAG_ACTIVITY_NEW_TASK because there is no calling activity, and SINGLE_TOP reuses an
     * instance already on top of the task.
     */
    private static void toLogin() {
        Intent intent = new Intent(BaseApplication.getInstance(), LoginOrRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * Wraps a GET of the sale home page in an Rx OnSubscribe. Every subscription makes its own
     * request and emits true on success or false on error; the response body is ignored.
     */
    public static Observable.OnSubscribe<Boolean> saleCheck() {
        return new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                OkGo.<String>get("https://api.portal.example/sale/home/index").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        subscriber.onNext(true);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        subscriber.onNext(false);
                    }
                });
            }
        };
    }

    /**
     * 得到短信接口密钥
     */
    public static String getSMSKey() {
        // Builds a key from the current millisecond timestamp string followed by MD5Utils' digest
        // of that timestamp with sms_key appended. For example, if ss were "123", the digest input
        // would be "123sms_key" and the result would be "123" plus that digest.
        String ss= "" + System.currentTimeMillis();
        return ss + MD5Utils.encodeMD5String(ss + "sms_key");
    }
}
