/*
 * Binds each learning card to a row showing its remaining value, card number and due time. The
 * remaining value goes into the same price view id that the coupon layout uses.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.LearnCard;

/**
 * 学习卡对应的Adapter
 */
public class LearningCardAdapter extends CommonAdapter<LearnCard> {

    public LearningCardAdapter(Context context) {
        super(context, R.layout.layout_learn_card_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, LearnCard item, int position) {
        // Remain is shown without a label, while card number and due time get fixed prefixes.
        holder.setText(R.id.txt_learn_card_discount_price, item.Remain)
                .setText(R.id.txt_learn_card_discount_number, "学习卡卡号 : " + item.CardNo)
                .setText(R.id.txt_learn_card_discount_time, "截止时间 : " + item.DueTime);
    }
}
