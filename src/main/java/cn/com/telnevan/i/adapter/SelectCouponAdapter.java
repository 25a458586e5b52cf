/*
 * Lists coupons for selection, showing each coupon's face value, condition, title, due time and
 * usage range, and drawing its two background images in a checked or unchecked style. check(index)
 * marks exactly one coupon as chosen by its position and hands the same items back to setData, and
 * the next bind reads isCheck to pick the backgrounds.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.Discount;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class SelectCouponAdapter extends CommonAdapter<Discount> {

    public SelectCouponAdapter(Context context) {
        super(context, R.layout.item_select_coupon);
    }

    @Override
    protected void convert(BaseViewHolder holder, Discount data, int position) {
        // DueTime and the usage range are prefixed with fixed labels before display.
        holder.setText(R.id.txt_learn_card_discount_price, data.FaceValue)
                .setText(R.id.txt_learn_card_discount_price_des, data.DiscountCondTitle)
                .setText(R.id.txt_learn_card_discount_title, data.CouponTitle)
                .setText(R.id.txt_learn_card_discount_time, "截止时间 : " + data.DueTime);

        // The usage-range view is made visible every time a row is bound.
        holder.setVisible(R.id.txt_use_range, true).setText(R.id.txt_use_range, "使用范围 : " + data.getUseRange());

        // Both branches set both image views, so a recycled row always shows the state of the
        // coupon now bound to it.
        if (data.isCheck) {
            holder.itemView.findViewById(R.id.iv_1).setBackgroundResource(R.mipmap.bg_yhq_n1s);
            holder.itemView.findViewById(R.id.iv_2).setBackgroundResource(R.mipmap.bg_yhq_n2s);
        } else {
            holder.itemView.findViewById(R.id.iv_1).setBackgroundResource(R.mipmap.bg_yhq_n1);
            holder.itemView.findViewById(R.id.iv_2).setBackgroundResource(R.mipmap.bg_yhq_n2);
        }
    }

    /**
     * Single selection by position: for index 2 of 4 items, only the third gets isCheck true and
     * the rest become false. An index that is negative or past the end leaves every coupon
     * unchecked.
     */
    public void check(int index) {
        int i = 0;
        List<Discount> list = new ArrayList<>();
        for (Discount d : getDatas()) {
            if (i == index)
                d.isCheck = true;
            else
                d.isCheck = false;
            // The same Discount objects are collected in their original order into a new list.
            list.add(d);
            i++;
        }
        // The rebuilt list is passed to setData so the rows are bound again with the new check
        // flags.
        setData(list);
    }
}
