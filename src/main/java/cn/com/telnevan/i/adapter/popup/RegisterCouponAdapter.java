/*
 * Shows coupons with their condition title, coupon title and end time, plus a value whose form
 * depends on the discount type.
 */
package cn.com.telnevan.i.adapter.popup;

import android.support.annotation.Nullable;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.RegisterCouponBean;
import cn.com.telnevan.i.utils.MathUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RegisterCouponAdapter extends BaseQuickAdapter<RegisterCouponBean, BaseViewHolder> {

    public RegisterCouponAdapter(@Nullable List<RegisterCouponBean> data) {
        super(R.layout.item_register_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegisterCouponBean item) {
        helper.setText(R.id.tv2,item.Coupon.DiscountCondTitle)
                .setText(R.id.tv3,item.Coupon.Title)

                .setText(R.id.tv4,item.EndTime)
        ;

        // Type 1 shows ParValue followed by the discount-rate suffix; any other type shows it
        // after a yuan sign, formatted by MathUtils.
        if(item.Coupon.DiscountType==1){
            //优惠系数
            helper.setText(R.id.tv1,item.Coupon.ParValue+"折");
        }else{
            //减免
            helper.setText(R.id.tv1,"￥"+MathUtils.formatCommaAndNoPoint(item.Coupon.ParValue));
        }
    }
}
