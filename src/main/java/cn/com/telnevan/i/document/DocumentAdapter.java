/*
 * Binds DocumentBean entries to item_document rows. Each row shows the entry's name, then either a
 * folder icon with its file count, or the file's size text with an icon chosen from its Format.
 */
package cn.com.telnevan.i.document;

import android.content.Context;
import android.widget.ImageView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.utils.GetIconByFileName;

public class DocumentAdapter  extends CommonAdapter<DocumentBean> {

    public DocumentAdapter(Context context) {
        super(context, R.layout.item_document);

    }

    @Override
    protected void convert(BaseViewHolder holder, DocumentBean item, int position) {
        ImageView imageView = holder.getView(R.id.imageView);
        holder.setText(R.id.tv_tile, item.Name);

        if(item.IsFolder){
            imageView.setImageResource(R.mipmap.icon_folder);
            // For folders, the count is followed by a fixed suffix, so a FileCount of 3 shows as
            // "3个资料".
            holder.setText(R.id.tv_size, item.FileCount + "个资料");
        }else {
            holder.setText(R.id.tv_size, item.FileSizeName);
            imageView.setImageResource(GetIconByFileName.getIcon("",item.Format));
        }

    }


}
