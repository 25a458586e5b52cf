/*
 * Binds each Reply into the shared question-list row layout. It writes the author line, the time
 * and the content as plain text, then hides the image, badge and attachment views that the layout
 * holds for questions.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.text.Html;
import android.view.View;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.qa.Reply;

/**
 * 回答下的回复列表（与回答列表同一条目布局，不显示图片、附件、标记）
 */
public class ReplyAdpater extends CommonAdapter<Reply> {

    public ReplyAdpater(Context context) {
        super(context, R.layout.view_question_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Reply item, int position) {
        // With no reply target only creatorAlias is shown; otherwise the line reads "A 回复 B",
        // where A is the creator and B the target.
        String account = item.replyAccountAlias == null ? item.creatorAlias : item.creatorAlias + " 回复 " + item.replyAccountAlias;
        holder.setText(R.id.account, account)
                .setText(R.id.create_time, item.createTime)
                .setText(R.id.content, Html.fromHtml(item.content == null ? "" : item.content.trim()).toString().trim());
        holder.setVisible(R.id.img_good_answer, View.GONE)
                .setVisible(R.id.img_admin, View.GONE)
                .setVisible(R.id.recycle_images, View.GONE)
                .setVisible(R.id.recycle_files, View.GONE);
    }
}
