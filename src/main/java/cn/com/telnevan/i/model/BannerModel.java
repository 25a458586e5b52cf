/*
 * Loads the home page carousel entries with one tagged GET and passes the Data list of the parsed
 * BannerBean to the listener. A reply with Success false or no Data goes to onFail. A network or
 * parse error is not reported to the listener at all; it is broadcast on RxBus as a
 * NetworkErrorEvent.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.new_course.BannerBean;
import cn.com.telnevan.i.event.NetworkErrorEvent;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.utils.RxBus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class BannerModel extends BaseModel{


    public void getBannerData(final LoadDataListener loadDataListener){
        GetRequest request = OkGo.get("https://api.learnhub.example/HomePage/HomePage/" +"GetCarouselMap");
        request.tag(this);
        request.execute(new JsonCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean bannerBean, Call call, Response response) {
                if (bannerBean.Success && bannerBean.Data != null){
                    loadDataListener.onSuccess(bannerBean.Data);
                } else {
                    loadDataListener.onFail(response);
                }
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // The two strings label where the error came from, so a subscriber can tell it
                // belongs to the home page banner; loadDataListener gets no callback on this path.
                RxBus.getDefault().post(new NetworkErrorEvent(response,e,"HomePageFragment","HomePageFragmentBanner"));
            }
        });
    }
}
