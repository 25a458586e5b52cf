/*
 * Course search results bound by NewCourseListAdapter.showCourse, so a NewCourseBean looks the
 * same here as in the course list, using the same item_new_course layout.
 */
package cn.com.telnevan.i.adapter.new_course;

import android.content.Context;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.adapter.recycle.BaseViewHolder;
import cn.com.telnevan.i.adapter.recycle.CommonAdapter;
import cn.com.telnevan.i.bean.new_course.NewCourseBean;

/**
 * 课程搜索结果，条目同选课列表
 */
public class CourseSearchResultAdapter extends CommonAdapter<NewCourseBean> {

    public CourseSearchResultAdapter(Context context) {
        super(context, R.layout.item_new_course);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewCourseBean item, int position) {
        NewCourseListAdapter.showCourse(holder.itemView, item);
    }
}
