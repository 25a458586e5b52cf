/*
 * Talks to the learning-card and coupon endpoints through OkGo. Four methods fetch lists: learning
 * cards, coupons usable for an order, the user's coupons, and a fixed coupon page. Two more post
 * activations. Each method builds a request and passes a callback that turns the parsed bean into
 * a listener call, so results arrive asynchronously through LoadDataListener or LoadObjectListener
 * rather than as return values. All requests except the order-coupon one are tagged with this
 * model. Server-side failures and transport errors both end in onFail with the response, which may
 * be null.
 */
package cn.com.telnevan.i.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.CouponRequest;
import cn.com.telnevan.i.bean.my_account.Discount;
import cn.com.telnevan.i.bean.my_account.LearnCard;
import cn.com.telnevan.i.listener.LoadDataListener;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.okhttp.JsonCallback;
import cn.com.telnevan.i.okhttp.JsonMapCallback;
import cn.com.telnevan.i.okhttp.ParamsUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LearnCardAndDiscountModel extends BaseModel {

    /**
     * 加载学习卡
     */
    public void loadLearnCardData(final LoadDataListener<LearnCard> loadDataListener) {
        GetRequest quest = OkGo.get("https://apiedu.edu-edu.com/LearnCard/LearnCard/LearnCardList");
        // Tagging with this model lets OkGo's cancel-by-tag reach every request this instance
        // started.
        quest.tag(this);
        quest.execute(new JsonCallback<LearnCard>() {
                          @Override
                          public void onSuccess(LearnCard learnCard, Call call, Response response) {
                              // A parsed bean with Success false is reported as a failure carrying
                              // the raw response. Only a successful bean passes its Data list on.
                              if (learnCard.Success)
                                  loadDataListener.onSuccess(learnCard.Data);
                              else {
                                  loadDataListener.onFail(response);
                              }

                          }

                          @Override
                          public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                              // The parent callback runs first and then the listener is told. The
                              // nullable response is handed on unchanged.
                              super.onError(call, response, e);
                              loadDataListener.onFail(response);
                          }

                      }

        );
    }

    /**
     * 加载课程可用优惠券
     */
    public void loadDiscount(CouponRequest couponRequest, final LoadDataListener<Discount> loadDataListener) {
        String upJson = "https://apiedu.edu-edu.com/Coupon/Coupon/OrderCouponsList";
        // The whole CouponRequest is serialized by fastjson and sent as the JSON body of a POST.
        String json = JSON.toJSONString(couponRequest);
        PostRequest post = OkGo.post(upJson).upJson(json);
        post.execute(new JsonCallback<Discount>() {
            @Override
            public void onSuccess(Discount discount, Call call, Response response) {
                // Here only a null bean counts as failure. The Success flag is not read, so any
                // non-null bean passes its Data on.
                if (discount == null)
                    loadDataListener.onFail(response);
                else
                    loadDataListener.onSuccess(discount.Data);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }

        });
    }

    /**
     * 加载优惠券
     */
    public void loadDiscount(final LoadDataListener<Discount> loadDataListener) {
        GetRequest quest = OkGo.get("https://apiedu.edu-edu.com/Coupon/Coupon/MyCouponsList");
        quest.tag(this);
        quest.execute(new JsonCallback<Discount>() {
            @Override
            public void onSuccess(Discount discount, Call call, Response response) {
                // The same rule as the order-coupon call applies: a null bean fails, and anything
                // else delivers Data.
                if (discount == null)
                    loadDataListener.onFail(response);
                else
                    loadDataListener.onSuccess(discount.Data);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }

        });
    }

    /**
     * 加载优惠券
     */
    public void loadCoupons(final LoadDataListener<Discount> loadDataListener) {
        // The three %d slots are fixed at 1, 1 and 100, giving
        // ".../coupons/data/1/1/json?pageCount=100". No paging state is kept between calls.
        String url = String.format("https://apiedu.edu-edu.com/sale/home/user/my/coupons/data/%d/%d/json?pageCount=%d", 1, 1, 100);
        GetRequest request = OkGo.get(url);
        request.tag(this);
        // JsonMapCallback is given Discount.class and delivers a List<Discount>. That list goes
        // straight to the listener with no Data unwrapping.
        request.execute(new JsonMapCallback<Discount>(Discount.class) {
            @Override
            public void onSuccess(List<Discount> discountList, Call call, Response response) {
                if (discountList == null)
                    loadDataListener.onFail(response);
                else
                    loadDataListener.onSuccess(discountList);
            }

            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                loadDataListener.onFail(response);
            }
        });
    }

    /**
     * 学习卡激活
     */
    public void activateLearnCard(final String cardNo, final String password, final LoadObjectListener<BaseBean> loadObjectListener) {
        // Parameters start from ParamsUtils.getMap(). The card number and password are added, and
        // the map is serialized by fastjson as the POST body.
        HashMap<String, Object> params = ParamsUtils.getMap();
        params.put("cardNumber", cardNo);
        params.put("password", password);
        PostRequest post = OkGo.post("https://apiedu.edu-edu.com/LearnCard/LearnCard/LearnCardSave");
        // tag and upJson act on the same PostRequest, so both the tag and the body are set before
        // execute.
        post.tag(this).upJson(JSON.toJSONString(params));
        post.execute(new JsonCallback<BaseBean>() {
                         @Override
                         public void onSuccess(BaseBean baseBean, Call call, Response response) {
                             // Failure covers a null bean and Success false. The message is the
                             // server's Msg when it has text, otherwise the fixed "激活失败". For
                             // example, {Success:false, Msg:""} yields "激活失败", and a null bean
                             // does too.
                             if (baseBean == null || !baseBean.Success) {
                                 if (baseBean == null || TextUtils.isEmpty(baseBean.Msg))
                                     loadObjectListener.onFail(response, "激活失败");
                                 else loadObjectListener.onFail(response, baseBean.Msg);
                             } else
                                 loadObjectListener.onSuccess(baseBean);
                         }

                         @Override
                         public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                             super.onError(call, response, e);
                             // Transport errors use the one-argument onFail, so no message text
                             // reaches the listener on this path.
                             loadObjectListener.onFail(response);
                         }

                     }

        );
    }

    /**
     * 优惠券激活
     */
    public void activateDiscount(final String couponInfoId, final LoadObjectListener<BaseBean> loadObjectListener) {
        // This follows the same flow as learning-card activation, with couponInfoId as the only
        // added parameter and the same failure-message rule.
        HashMap<String, Object> params = ParamsUtils.getMap();
        params.put("couponInfoId", couponInfoId);
        PostRequest post = OkGo.post("https://apiedu.edu-edu.com/Coupon/Coupon/CouponsSave");
        post.tag(this).upJson(JSON.toJSONString(params));
        post.execute(new JsonCallback<BaseBean>() {
                         @Override
                         public void onSuccess(BaseBean baseBean, Call call, Response response) {
                             if (baseBean == null || !baseBean.Success) {
                                 if (baseBean == null || TextUtils.isEmpty(baseBean.Msg))
                                     loadObjectListener.onFail(response, "激活失败");
                                 else loadObjectListener.onFail(response, baseBean.Msg);
                             } else
                                 loadObjectListener.onSuccess(baseBean);
                         }

                         @Override
                         public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                             super.onError(call, response, e);
                             loadObjectListener.onFail(response);
                         }

                     }

        );
    }
}
