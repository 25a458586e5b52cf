/*
 * Course list adapter whose row binding lives in the package-level static showCourse.
 * CourseSearchResultAdapter is built on a different adapter base, and it reuses that binding by
 * passing only its item view.
 */
package cn.com.telnevan.i.adapter.new_course;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 选课列表（条目布局与搜索结果 CourseSearchResultAdapter 共用）
 */
public class NewCourseListAdapter extends BaseQuickAdapter<NewCourseBean, BaseViewHolder> {

    public NewCourseListAdapter(@Nullable List<NewCourseBean> data) {
        super(R.layout.item_new_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCourseBean item) {
        showCourse(helper.itemView, item);
    }

    /**
     * 显示一门课：标题、班型、适合人群、价格（活动中显示原价）
     */
    static void showCourse(View itemView, NewCourseBean item) {
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) itemView.findViewById(R.id.tv_tag)).setText(item.TypeName);
        ((TextView) itemView.findViewById(R.id.tv_des)).setText(item.Crowd);
        ((TextView) itemView.findViewById(R.id.tv_price)).setText("￥" + item.Price);
        TextView oldPrice = itemView.findViewById(R.id.tv_price_old);
        // The flag is ORed in, so other paint flags are kept; setting it again on a reused row
        // changes nothing.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText("￥" + item.OldPrice);
        // The old price is written even when it is hidden, and only item.Activity decides whether
        // it shows. If Activity is false, GONE removes the view and the space it takes.
        oldPrice.setVisibility(item.Activity ? View.VISIBLE : View.GONE);
    }
}
