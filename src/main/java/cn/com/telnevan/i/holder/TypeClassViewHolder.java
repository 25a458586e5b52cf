/*
 * RecyclerView row holder for a course entry. The constructor finds the row's views once, and
 * bindItem fills the cover image and the course name from a ClassInfo. It also clears the price
 * and hides iv_cu on every bind.
 */
package cn.com.telnevan.i.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.products.ClassInfo;

import com.facebook.drawee.view.SimpleDraweeView;

public class TypeClassViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView my_image_view, iv_cu;
    private TextView tv_tile;
    private TextView tv_price;
    private TextView tv_learn;
    private TextView tv_header;

    public TypeClassViewHolder(View itemView) {
        super(itemView);
        my_image_view = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
        iv_cu = (SimpleDraweeView) itemView.findViewById(R.id.iv_cu);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_header = (TextView) itemView.findViewById(R.id.tv_header);
        tv_tile = (TextView) itemView.findViewById(R.id.tv_tile);
        tv_learn = (TextView) itemView.findViewById(R.id.tv_learn);
    }

    public void bindItem(ClassInfo product) {
        // A null or empty CoverUrl skips the load, so the view keeps whatever image it already
        // has, which for a recycled row is the previous course's cover.
        if(!TextUtils.isEmpty(product.CoverUrl)) {
            my_image_view.setImageURI(Uri.parse(product.CoverUrl));
        }
        tv_tile.setText(product.CourseName);
        // The price is blanked and iv_cu is hidden on every bind, whatever the product holds.
        tv_price.setText("");
        iv_cu.setVisibility(View.GONE);
    }
}
