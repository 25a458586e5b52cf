/*
 * Reports client-side failures to a remote monitoring service by posting JSON. sendException sends
 * an exception text, and sendError sends details of a failed HTTP exchange. Each call builds a
 * bean with the stored user name, app version, device info and app name, and serializes it with
 * fastjson inside a custom RequestBody. The POST is fired without acting on the reply. Errors
 * while building or queueing the request are caught and only printed, so reporting never throws to
 * the caller.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.PhoneInfo;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class ErrorModel{


    private static final String ERROR_URL = "https://monitor.learnhub.example/rest/"
            + "errormsgs";
    private static final String EXCEPTION_URL = "https://monitor.learnhub.example/rest/"
            + "exceptionmsgs";

    public void sendException(String exception) {
        try {
            final ExceptionBean errorBean = new ExceptionBean(exception);

            PostRequest postRequest = OkGo.post(EXCEPTION_URL);
            // A hand-written RequestBody sets an explicit JSON UTF-8 content type and serializes
            // the bean only when OkHttp writes the body.
            postRequest.requestBody(new RequestBody() {
                @Override
                @Nullable
                public MediaType contentType() {
                    return MediaType.parse("application/json; charset=utf-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // writeTo runs when OkHttp sends the request, so an exception thrown here is
                    // not caught by the try around the setup.
                    sink.writeString(JSON.toJSONString(errorBean), Charset.forName("UTF-8"));
                }
            });
            // The empty onSuccess means the reply is ignored and the report is fire and forget.
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * response may be null; in that case only the error message and the device and user fields are
     * sent.
     */
    public void sendError(Response response,String errorMessage) {
        try {
            // The bean is built before the request, so the failed response is read now, not when
            // the body is later written.
            final ErrorBean errorBean = new ErrorBean(response,errorMessage);
            PostRequest postRequest = OkGo.post(ERROR_URL);
            postRequest.requestBody(new RequestBody() {
                @Override
                @Nullable
                public MediaType contentType() {
                    return MediaType.parse("application/json; charset=utf-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    sink.writeString(JSON.toJSONString(errorBean), Charset.forName("UTF-8"));
                }
            });
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON payload for sendError, with nested request and response beans so the service gets url,
     * method, form fields, status and message alongside the device fields.
     */
    public static class ErrorBean {
        public String exception;
        public RequestBean request;
        public ResponseBean response;
        public String userName;
        public String password;
        public String appVersion;
        public String deviceInfo;
        public String appName;


        /**
         * errorMessage always goes into response.body; the status code, status message and the
         * request part are filled only when a Response is given.
         */
        public ErrorBean(Response response,String errorMessage) {
            this.userName = EduSharedPreferences.getValue("user_name");
            this.appVersion = PhoneInfo.getVerCode(BaseApplication.getInstance().getApplicationContext());
            this.deviceInfo = PhoneInfo.getDeviceInfo(BaseApplication.getInstance().getApplicationContext());
            this.appName = PhoneInfo.getAppName(BaseApplication.getInstance().getApplicationContext());
            this.response = new ResponseBean();
            this.response.body = errorMessage;
            if (response != null){
                this.response.code = response.code();
                this.response.message = response.message();
                request = new RequestBean();
                request.url = response.request().url().toString();
                request.method = response.request().method();
                // Only form-encoded bodies are captured, read from the request of the network
                // response; JSON or other bodies leave request.body null.
                if (response.networkResponse().request().body() instanceof FormBody) {
                    FormBody formBody = (FormBody) response.networkResponse().request().body();
                    StringBuilder formBodyBuilder = new StringBuilder();
                    int fromBodySize = formBody.size();
                    for (int i = 0; i < fromBodySize; i++) {
                        // Each pair is written as name:value with a trailing comma and still
                        // URL-encoded, so fields a=1 and b=2 become a:1,b:2, with a comma at the
                        // end.
                        formBodyBuilder.append(formBody.encodedName(i)).append(":").append(formBody.encodedValue(i)).append(",");
                    }
                    request.body = formBodyBuilder.toString();
                }

            }
        }
    }

    /**
     * JSON payload for sendException: the device and user fields plus the exception text.
     */
    public static class ExceptionBean {
        public String userName;
        public String password;
        public String appVersion;
        public String deviceInfo;
        public String appName;
        public String exception;

        public ExceptionBean(String exception) {
            this.userName = EduSharedPreferences.getValue("user_name");
            this.appVersion = PhoneInfo.getVerCode(BaseApplication.getInstance().getApplicationContext());
            this.deviceInfo = PhoneInfo.getDeviceInfo(BaseApplication.getInstance().getApplicationContext());
            this.appName = PhoneInfo.getAppName(BaseApplication.getInstance().getApplicationContext());
            this.exception = exception;
        }
    }

    /**
     * Request part of an error report: url, HTTP method and, for form posts, the flattened fields.
     */
    public static class RequestBean {
        public String url;
        public String method;
        public String body;
    }

    /**
     * Response part of an error report: status code, status message, and the caller's error
     * message as body.
     */
    public static class ResponseBean {
        public int code;
        public String message;
        public String body;
    }
}
