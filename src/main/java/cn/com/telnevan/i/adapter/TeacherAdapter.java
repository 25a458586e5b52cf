/*
 * Fills each teacher row from one TeacherItem: name and title as text, the photo loaded with Glide
 * and cropped to a circle, and the synopsis rendered from HTML. Images embedded in the synopsis
 * are fetched through a URLImageGetter bound to the description view.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telnevan.i.GlideApp;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.products.ProductNew;
import cn.com.telnevan.i.view.htmltextview.URLImageGetter;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class TeacherAdapter extends CommonAdapter<ProductNew.TeacherItem> {


    public TeacherAdapter(Context context) {
        super(context, R.layout.item_teacher);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductNew.TeacherItem data, int position) {
        holder.setText(R.id.tv_name, data.Name)
                .setText(R.id.tv_v, data.Title);
        ImageView imageView = (ImageView) holder.getView(R.id.my_image_view);
        // CircleCrop is applied as the bitmap transform, so the photo is shown as a circle inside
        // the ImageView.
        GlideApp.with(mContext)
                .load(data.Photo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);

        TextView content = (TextView) holder.getView(R.id.tv_des);
        // The getter is given the target TextView so that images in the HTML can be loaded for
        // that view.
        URLImageGetter ReviewImgGetter = new URLImageGetter(content);

        // With a null or empty Synopsis the description view is not set on this bind.
        if (!TextUtils.isEmpty(data.Synopsis))
            content.setText(Html.fromHtml(data.Synopsis, ReviewImgGetter, null));
    }
}
