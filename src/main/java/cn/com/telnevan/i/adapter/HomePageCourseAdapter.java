/*
 * Fills each home-page course card from one ClassInfo: course name, catalog name and a cover image
 * loaded from CoverUrl.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.products.ClassInfo;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class HomePageCourseAdapter extends CommonAdapter<ClassInfo> {

    public HomePageCourseAdapter(Context context,int w) {
        super(context, R.layout.fragment_home_page_course_item,-1,-1 );
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassInfo data, int position) {
        SimpleDraweeView sd = holder.getView(R.id.image_view_home_page_course_item);
        // The placeholder is changed on the view before setImage starts the cover request below,
        // so the placeholder is already in place when that request begins.
        FlavorUtils.changePlaceholderImage(sd);
        // setText returns the holder, which lets the text and image calls be chained in one
        // statement.
        holder.setText(R.id.text_view_home_page_course_item1, data.CourseName)
                .setText(R.id.text_view_type,data.CatalogName)
        .setImage(R.id.image_view_home_page_course_item,data.CoverUrl);
    }
}
