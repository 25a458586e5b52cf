/*
 * Builds the registration, phone-binding, SMS-code and password-reset calls as RxJava Observables
 * through OkGo's RxAdapter. Each response is parsed by an anonymous JsonConvert subclass. The POST
 * calls collect their fields in a HashMap and send it as an org.json JSONObject body. The bind
 * call instead sends GET query parameters, including the stored login token.
 */
package cn.com.telnevan.i.model;

import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.bean.RegisterBean;
import cn.com.telnevan.i.okhttp.JsonConvert;
import cn.com.telnevan.i.utils.EduSharedPreferences;
import cn.com.telnevan.i.utils.MD5Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class RegisterAndBindModel extends BaseModel {

    /**
     * 注册，接口
     * https://apiedu.edu-edu.com/BaseUser/Login/RegisterUser
     * post方法，使用json提交
     * 参数：phone，password,captcha
     */
    public Observable<RegisterBean> register(String phone, String password, String phoneCaptcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("captcha", phoneCaptcha);
        JSONObject jsonObject = new JSONObject(params);
        return OkGo.<RegisterBean>post("https://apiedu.edu-edu.com/BaseUser/Login/RegisterUser")
                .upJson(jsonObject.toString())
                .getCall(new JsonConvert<RegisterBean>() {
                }, RxAdapter.<RegisterBean>create());
    }

    /**
     * 绑定手机号
     * https://apiedu.edu-edu.com/cas/web/phone/bind/save/json
     * 参数: phone、phoneCaptcha、tgt、os、channel
     * phone:待绑定的新手机号
     * phoneCaptcha:接收到的短信验证码
     * tgt:当前登录用户的token
     * os:来源，传android
     * channel:相关渠道
     */
    public Observable<BaseResponse> bindPhone(String phone, String phoneCaptcha) {
        // The token is read from EduSharedPreferences and the channel from BaseApplication's
        // static field, both at the moment the request is built.
        return OkGo.<BaseResponse>get("https://apiedu.edu-edu.com/cas/web/phone/bind/save/json")
                .params("phone", phone)
                .params("phoneCaptcha", phoneCaptcha)
                .params("tgt", EduSharedPreferences.getToken())
                .params("os", "android")
                .params("channel", BaseApplication.sUmengChannel)
                .getCall(new JsonConvert<BaseResponse>() {
                }, RxAdapter.<BaseResponse>create()
                );
    }

    /**
     * 发送验证码
     */
    public Observable<BaseResponse> sendMessage(String phone, boolean isRegister) {
        // The current time in milliseconds, as a decimal string, is sent as "time" and also forms
        // the first part of the hashed input.
        String time = System.currentTimeMillis() + "";
        // code is the MD5 of time, a fixed string and the phone, joined in that order. The same
        // time and phone therefore always produce the same code.
        String code = MD5Utils.encodeMD5String(time + "YOUR_SMS_SIGN_SALT" + phone);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("time", time);
        params.put("code", code);

        // The "type" key is added only for registration; otherwise the body holds just phone, time
        // and code.
        if (isRegister) params.put("type", "0");
        JSONObject jsonObject = new JSONObject(params);

        PostRequest postRequest = OkGo.<BaseResponse>post("https://apiedu.edu-edu.com/BaseUser/Login/GetValidityCode2").upJson(jsonObject.toString());
        return postRequest
                .getCall(new JsonConvert<BaseResponse>() {
                }, RxAdapter.<BaseResponse>create());
    }


    /**
     * 找回密码
     */
    public Observable<BaseResponse> findPassword(String phone, String password, String passwordConfirm, String phoneCaptcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // Both password fields are sent as given, with passwordConfirm under "repassword", so any
        // matching check is left to the server.
        params.put("repassword", passwordConfirm);
        params.put("captcha", phoneCaptcha);
        JSONObject jsonObject = new JSONObject(params);
        return OkGo.<BaseResponse>post("https://apiedu.edu-edu.com/BaseUser/Login/ResetPassWord")

                .upJson(jsonObject.toString())
                .getCall(new JsonConvert<BaseResponse>() {
                         }, RxAdapter.<BaseResponse>create()
                );

    }
}
