/*
 * Shows question images, passing the given height to the base adapter. Each string item is loaded
 * into a SimpleDraweeView as either a remote URL or a local file path.
 */
package cn.com.telnevan.i.adapter.my_study;

import android.content.Context;
import android.net.Uri;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.Utils;

public class QAImagesAdapter extends CommonAdapter<String> {
    public QAImagesAdapter(Context context,int height) {
        super(context, R.layout.view_question_image_item, -1, height);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        if (item.startsWith("http")) {
            Utils.setImageSrc((SimpleDraweeView) holder.getView(R.id.image_question), Uri.parse(item), holder.itemView.getWidth(), holder.itemView.getHeight());
        } else {
            Utils.setImageSrc((SimpleDraweeView) holder.getView(R.id.image_question), Uri.parse("file:///" + item), holder.itemView.getWidth(), holder.itemView.getHeight());
        }
    }
}
