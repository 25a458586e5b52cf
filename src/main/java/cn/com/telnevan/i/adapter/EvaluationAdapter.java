/*
 * Fills each item_evaluation row from one Comment: the nickname, the comment date, the comment
 * text with its HTML markup removed, and an avatar image whose address is built from the
 * commenter's account id.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.text.Html;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.products.Comment;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 评价
 */
public class EvaluationAdapter extends CommonAdapter<Comment> {

    public EvaluationAdapter(Context context) {
        super(context, R.layout.item_evaluation);
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment data, int position) {
        // data.time must be a string of epoch milliseconds, or Long.valueOf throws
        // NumberFormatException; only the day part is kept, formatted in the device's default time
        // zone.
        String our_time = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(data.time));

        // The content is trimmed both before and after HTML parsing, so leading or trailing
        // whitespace in either the raw text or the parsed result does not show.
        holder.setText(R.id.tv_name, data.nick)
                .setText(R.id.tv_v, our_time)
                .setText(R.id.tv_des, Html.fromHtml(data.content.trim()).toString().trim());
        SimpleDraweeView sd = holder.getView(R.id.my_image_view);
        FlavorUtils.changePlaceholderImage(sd);
        // File.separator is "/" on Android, so the address ends in /head/ followed by the account
        // id.
        holder.setImage(R.id.my_image_view,
                "https://api.learning.example/cas/web/account/head" + File.separator + data.accountId);
    }
}
