/*
 * Fills each home-page information row from one InformationData item, using the course-card view
 * ids. The image view's placeholder is set first, then the title and AddDate are bound through one
 * chained call on the holder.
 */
package cn.com.telnevan.i.adapter;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.InformationBean;
import cn.com.telnevan.i.utils.FlavorUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/*
 * 首页资讯adapter
 */
public class HomePageInformationAdapter extends CommonAdapter<InformationBean.InformationD.InformationData> {

    public HomePageInformationAdapter(Context context,int w) {
        super(context, R.layout.home_page_information_item,-1,-1 );
    }

    @Override
    protected void convert(BaseViewHolder holder, InformationBean.InformationD.InformationData data, int position) {
        SimpleDraweeView sd = holder.getView(R.id.image_view_home_page_course_item);
        FlavorUtils.changePlaceholderImage(sd);
        // The title goes to the first text view, and AddDate is written to the type text view and
        // also passed to setImage.
        holder.setText(R.id.text_view_home_page_course_item1, data.Title)
                .setText(R.id.text_view_type,data.AddDate)
                .setImage(R.id.image_view_home_page_course_item,data.AddDate);
    }

}
