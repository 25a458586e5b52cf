/*
 * Lists feedback entries, each with date, type and state lines plus a link that opens a dialog
 * with a fixed reply text. Each line is built from a label string resource followed by colored
 * content. buildTextSpan joins the label and content and colors only the content part.
 */
package cn.com.telnevan.i.adapter.my_account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_account.MyFeedback;
import cn.com.telnevan.i.utils.DialogUtils;

/**
 * 我的反馈
 */
public class MyFeedbackAdapter extends CommonAdapter<MyFeedback> {
    private Resources mResources;

    public MyFeedbackAdapter(Context context) {
        super(context, R.layout.item_my_feedback_body);
        // Resources are cached once and used on every bind for label strings and span colors.
        mResources = context.getResources();
    }

    @Override
    protected void convert(BaseViewHolder holder, MyFeedback myFeedback, int position) {
        TextView txtDate = (TextView) holder.getView(R.id.text_date);
        TextView txtType = (TextView) holder.getView(R.id.text_type);
        TextView txtState = (TextView) holder.getView(R.id.text_state);
        TextView txtFeedback = (TextView) holder.getView(R.id.text_feedback);

        String time = mResources.getString(R.string.label_time);
        String type = mResources.getString(R.string.label_type);
        String state = mResources.getString(R.string.label_state);
        // All three lines take their content from the feedback's text field; only the label
        // differs.
        txtDate.setText(buildTextSpan(time, myFeedback.text, R.color.secondary_text));
        txtType.setText(buildTextSpan(type, myFeedback.text, R.color.secondary_text));
        txtState.setText(buildTextSpan(state, myFeedback.text, R.color.secondary_text));

        txtFeedback.setText("查看");
        txtFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//回复此反馈的内容
                // The dialog shows one fixed entry, and its button only dismisses it.
                DialogUtils.showAndroidRadioDialog(mContext, "反馈", "我知道了", new String[]{"回复内容：==============================================="}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        });
    }

    private SpannableStringBuilder buildTextSpan(String title, String content, @ColorRes int colorId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span start stays 0 when the title is empty, so the whole text is colored. For
        // example, title "Time: " (6 chars) with content "today" colors characters 6 to 11.
        int spanStart = 0;
        if (!TextUtils.isEmpty(title)) {
            ssb.append(title);
            spanStart = title.length();
        }

        if (!TextUtils.isEmpty(content)) {
            ssb.append(content);
        }
        // With both parts empty the span covers 0 to 0. SPAN_INCLUSIVE_EXCLUSIVE extends the color
        // to text later inserted at the span's start, but not at its end.
        int spanEnd = ssb.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mResources.getColor(colorId));
        ssb.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
