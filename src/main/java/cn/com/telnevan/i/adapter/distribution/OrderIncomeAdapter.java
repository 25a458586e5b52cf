/*
 * Binds order income rows with the same layout and logic as MyIncomeAdapter, except the content
 * line names only the buyer and course count, with no team level. Non-cancelled amounts are
 * coloured orange up to the end of the formatted number.
 */
package cn.com.telnevan.i.adapter.distribution;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.distribution.Income;
import cn.com.telnevan.i.utils.AppUtils;
import cn.com.telnevan.i.utils.MathUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.File;

public class OrderIncomeAdapter extends CommonAdapter<Income.IncomesBean> {

    public OrderIncomeAdapter(Context context) {
        super(context, R.layout.layout_income_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Income.IncomesBean item, int position) {
        // A null statusName throws here, since equals is called on it.
        if (!item.statusName.equals("已取消")) {
            SpannableStringBuilder style = new SpannableStringBuilder(MathUtils.formatCommaAnd2Point(Double.valueOf(item.income)) + " 元 " + "(" + item.statusName + ")");
            // The span covers the formatted amount only, for example "1,234.50" is coloured while
            // " 元 (status)" is not.
            style.setSpan(new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.text_org)), 0, MathUtils.formatCommaAnd2Point(item.income).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.text_income, style);
        } else {
            holder.setText(R.id.text_income, MathUtils.formatCommaAnd2Point(item.income) + " 元 " + "(" + item.statusName + ")");
        }
        String str = "https://api.courseware.example/cas/web/account/head";
        // The avatar address is the head-image base, a separator and the account id.
        String url = str + File.separator + item.accountId;
        // Drop the cached avatar so the current one is loaded
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Evicting before setImage makes each bind request the current avatar rather than a cached
        // one.
        imagePipeline.evictFromCache(Uri.parse(url));
        holder.setImage(R.id.income_portrait, url);
        holder.setText(R.id.text_income_time, AppUtils.formatTime(item.createTime))
                .setText(R.id.text_income_content, item.nick + " 购买了 " + item.courseCount + " 门课程");
    }
}
