/*
 * Lists a question's attached files as link-styled text, and each entry passes its AttachedFile to
 * the QuestionTitleView callback when tapped.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.my_study.qa.AttachedFile;
import cn.com.telnevan.i.view.my_study.qa.QuestionTitleView;

public class QAFilesAdapter extends CommonAdapter<AttachedFile> {
    private QuestionTitleView.QuestionTitleViewCallback mCallback;

    public QAFilesAdapter(Context context, QuestionTitleView.QuestionTitleViewCallback callback) {
        super(context, R.layout.view_question_file_item);
        mCallback = callback;
    }

    @Override
    protected void convert(BaseViewHolder holder, AttachedFile item, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_file_link);
        // The file is displayed as an HTML anchor. The listener below handles the tap and passes
        // the whole item to onDownLoadFile.
        String str = "附件：<a href='" + item.Path + "'>" + item.Title + "</a>";
        textView.setText(Html.fromHtml(str));
        textView.setOnClickListener(v -> {
            mCallback.onDownLoadFile(item);
        });
    }
}
