/*
 * Binds each Question to a row showing time, answer count, user name, a circle-cropped avatar
 * loaded by Glide, and the title rendered from HTML. Classic questions and type 0 questions get a
 * 20 dp icon before the title, and type 0 rows relabel the count as votes.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.qa.Question;
import cn.com.telnevan.i.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class QuestionAnswerAdapter extends CommonAdapter<Question> {

    public QuestionAnswerAdapter(Context context) {
        super(context, R.layout.fragment_question_answer_item_new);
    }

    @Override
    protected void convert(BaseViewHolder holder, Question item, int position) {
        holder.setText(R.id.text_view_question_time, item.CreateTime)
                .setText(R.id.text_view_question_answer_count, item.QuestionAnswerNum + "个回答")
                .setText(R.id.tv_user, item.UserName);

        ImageView imageView = (ImageView) holder.getView(R.id.imageView);

        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(item.AvatarUrl)
                .apply(options)
                .into(imageView);

        TextView view = (TextView) holder.getView(R.id.text_view_question_content);
        // IsClassic is checked first, so a classic question of type 0 gets the classic icon and
        // keeps the 个回答 label.
        if (item.IsClassic) {
            String content = "<img src='2131624063'/>";
            // The img src holds a drawable resource id as text. The ImageGetter parses it back
            // with Integer.parseInt, loads that drawable and sizes it to 20 by 20 dp through
            // setBounds.
            CharSequence reslut = Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int i = Integer.parseInt(source);
                    Drawable drawable = view.getResources().getDrawable(i);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return drawable;
                }
            }, null);
            view.setText(reslut);
            // Joining the parsed title to a space with + turns it into plain text, so only the
            // icon keeps its span.
            view.append(" " + Html.fromHtml(item.QuestionTitle));
        } else if (item.type == 0) {
            String content = "<img src='2131624091'/>";
            CharSequence reslut = Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int i = Integer.parseInt(source);
                    Drawable drawable = view.getResources().getDrawable(i);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
                    return drawable;
                }
            }, null);
            view.setText(reslut);
            view.append(" " + Html.fromHtml(item.QuestionTitle));
            // Overwrites the count text set at the start of convert, so type 0 rows show 个投票
            // instead of 个回答.
            holder.setText(R.id.text_view_question_answer_count, item.QuestionAnswerNum + "个投票");
        } else {
            // Rows with neither flag show the title with no icon; this setText also replaces any
            // icon left by a recycled holder.
            view.setText(Html.fromHtml(item.QuestionTitle));
        }
    }
}
