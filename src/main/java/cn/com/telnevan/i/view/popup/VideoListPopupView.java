/*
 * Bottom sheet that lists either a product's class grades or, when those are not used, every
 * course of a college, and reports the row the user taps. The constructor builds one list of
 * ClassGradeItem, creating items from CourseInfo where needed. onCreate turns each item into a
 * padded TextView inside a ScrollView. A tap passes the item to the listener given to
 * setOnSelectListener and then dismisses the popup.
 */
package cn.com.telnevan.i.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import cn.com.telnevan.i.bean.products.Colleges;
import cn.com.telnevan.i.bean.products.CourseInfo;
import cn.com.telnevan.i.bean.products.CourseType;
import cn.com.telnevan.i.bean.products.ProductNew;

/**
 * 课程视频列表：切换班级（type 3）或课程（type 2，来自院校的课程列表）
 */
public class VideoListPopupView extends BottomPopupView {

    /**
     * Filled only in the constructor, and it is the only source of rows in onCreate.
     */
    private final List<ProductNew.ClassGradeItem> items = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public VideoListPopupView(Context context, ProductNew productNew, Colleges colleges) {
        super(context);
        // productNew is read before any null check, so it must not be null. Type 3 with a class
        // list uses that list as it is. Any other case falls back to the college courses, and the
        // list stays empty if colleges or its courseType is null.
        if (productNew.type == 3 && productNew.classGrade != null) {
            items.addAll(productNew.classGrade);
        } else if (colleges != null && colleges.courseType != null) {
            for (CourseType courseType : colleges.courseType) {
                // Course types without a course list are skipped rather than read.
                if (courseType.courseList == null) continue;
                for (CourseInfo courseInfo : courseType.courseList) {
                    ProductNew.ClassGradeItem item = new ProductNew.ClassGradeItem();
                    item.Id = courseInfo.courseId;
                    item.SchoolId = colleges.schoolId;
                    item.code = courseInfo.code;
                    // The row text joins code and name, e.g. code "A1" and name "Maths" give "A1 |
                    // Maths"; a null name shows as the text "null".
                    item.title = courseInfo.code + " | " + courseInfo.name;
                    items.add(item);
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        // 16 dp converted to pixels: at density 2 this is 32 px, and the int cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final ProductNew.ClassGradeItem item : items) {
            TextView textView = new TextView(context);
            textView.setText(item.title);
            textView.setTextColor(0xFF333333);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the popup dismisses on every tap either way.
                    if (onSelectListener != null) onSelectListener.onSelect(item);
                    dismiss();
                }
            });
            list.addView(textView);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(0xFFFFFFFF);
        // Clickable, so touches on the sheet are consumed here rather than passed to the views
        // beneath it.
        scrollView.setClickable(true);
        scrollView.addView(list);
        // Placed at the bottom and only as tall as its rows need, within the space the parent
        // allows.
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public interface OnSelectListener {
        void onSelect(ProductNew.ClassGradeItem classGradeItem);
    }
}
