/*
 * Binds coupons to rows and styles each one by its UseState. State 1 gets red text, the n
 * backgrounds and no badge image. Every other state gets secondary text, the f backgrounds and a
 * visible badge. States 2 and 5 each pick a badge drawable, while other states leave the badge
 * image as it was from its previous binding.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.Discount;

/**
 * 优惠券对应的 Adapter
 */
public class DiscountAdapter extends CommonAdapter<Discount> {

    public DiscountAdapter(Context context) {
        super(context, R.layout.layout_learn_card_discount_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Discount item, int position) {
        holder.setText(R.id.txt_learn_card_discount_price, item.FaceValue)
                .setText(R.id.txt_learn_card_discount_price_des, item.DiscountCondTitle)
                .setText(R.id.txt_learn_card_discount_title, item.CouponTitle)
                .setText(R.id.txt_learn_card_discount_time, "截止时间 : " + item.DueTime);
        // The use-range line is made visible on every bind, so it shows even if the layout hides
        // it by default.
        holder.setVisible(R.id.txt_use_range, true)
                .setText(R.id.txt_use_range, "使用范围 : " + item.getUseRange());

        // Colors, badge visibility and backgrounds are set in both branches because views are
        // recycled between rows in different states.
        if (item.UseState == 1) {
            holder.setTextColorRes(R.id.txt_learn_card_discount_price, R.color.text_red)
                    .setTextColorRes(R.id.txt_learn_card_discount_price_des, R.color.text_red)
                    .setTextColorRes(R.id.txt_learn_card_discount_title, R.color.text_red)
                    .setTextColorRes(R.id.txt_learn_card_discount_time, R.color.text_red)
                    .setTextColorRes(R.id.txt_use_range, R.color.text_red);

            holder.setVisible(R.id.imageView, false);

            holder.setBackgroundRes(R.id.iv_1, R.mipmap.bg_yhq_n1);
            holder.setBackgroundRes(R.id.iv_2, R.mipmap.bg_yhq_n2);
        } else {
            holder.setVisible(R.id.imageView, true);
            holder.setBackgroundRes(R.id.iv_1, R.mipmap.bg_yhq_f1);
            holder.setBackgroundRes(R.id.iv_2, R.mipmap.bg_yhq_f2);

            holder.setTextColorRes(R.id.txt_learn_card_discount_price, R.color.secondary_text)
                    .setTextColorRes(R.id.txt_learn_card_discount_price_des, R.color.secondary_text)
                    .setTextColorRes(R.id.txt_learn_card_discount_title, R.color.secondary_text)
                    .setTextColorRes(R.id.txt_learn_card_discount_time, R.color.secondary_text)
                    .setTextColorRes(R.id.txt_use_range, R.color.secondary_text);
            if (item.UseState == 2) {
                holder.setImageResource(R.id.imageView, R.mipmap.ic_coupon_ysy);
            } else if (item.UseState == 5) {
                holder.setImageResource(R.id.imageView, R.mipmap.ic_coupon_ygq);
            }
        }
    }
}
