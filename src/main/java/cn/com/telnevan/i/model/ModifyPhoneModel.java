/*
 * Wraps two phone-change GET calls as RxJava Observables built through OkGo's RxAdapter: one
 * checks the old phone with its SMS code, the other binds a new number. Each request is tagged
 * with this model, and its JSON is parsed by JsonConvert into the bean type.
 */
package cn.com.telnevan.i.model;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.BaseResponse;
import cn.com.telnevan.i.bean.my_account.CheckOldPhoneBean;
import cn.com.telnevan.i.okhttp.JsonConvert;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;

import rx.Observable;

public class ModifyPhoneModel extends BaseModel {
    public Observable<CheckOldPhoneBean> checkOldPhone(String oldPhone, String code) {
        GetRequest getRequest = OkGo.<CheckOldPhoneBean>get(
                "https://apiedu.edu-edu.com/cas/web/phone/bind/verify/original/json")
                .params("phone", oldPhone)
                .params("phoneCaptcha", code);
        getRequest.tag(this);
        // The empty braces make an anonymous JsonConvert subclass, so its superclass signature
        // keeps CheckOldPhoneBean as the type argument at runtime.
        return getRequest
                .getCall(new JsonConvert<CheckOldPhoneBean>() {
                }, RxAdapter.<CheckOldPhoneBean>create());
    }

    /**
     * Sends the new number, its SMS code and verifyCode as query parameters. Callers subscribe to
     * the returned Observable to receive the BaseResponse.
     */
    public Observable<BaseResponse> bindNewPhone(String newPhone, String phoneCode, String code) {
        GetRequest getRequest = OkGo.<BaseResponse>get(
                "https://apiedu.edu-edu.com/cas/web/phone/bind/edit/json")
                .params("phone", newPhone)
                .params("phoneCaptcha", phoneCode)
                .params("verifyCode", code);
        getRequest.tag(this);
        return getRequest
                .getCall(new JsonConvert<BaseResponse>() {
                }, RxAdapter.<BaseResponse>create());
    }
}
