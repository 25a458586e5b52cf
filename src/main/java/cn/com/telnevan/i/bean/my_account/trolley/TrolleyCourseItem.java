/*
 * Binds one course row inside an expanded cart product, showing the course name and a formatted
 * price. When the layout has a checkbox, the row can also be selected. The caller picks the layout
 * through the constructor, so one binder serves layouts with or without a checkbox, and each
 * checkbox use is guarded by a null check. Selection is kept on the model's editChecked field and
 * reported to the callback with the course id. Type 2 courses hide the checkbox and clear the
 * price.
 */
package cn.com.telnevan.i.bean.my_account.trolley;

import android.view.View;
import android.widget.TextView;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.bean.products.ProductShoppingCar;
import cn.com.telnevan.i.view.expandable_recyclerview.viewholder.AbstractAdapterItem;

import com.rey.material.widget.CheckBox;

public class TrolleyCourseItem extends AbstractAdapterItem {
    private TextView mName;
    private TextView mPrice;
    private CheckBox mCheck;
    private ProductShoppingCar.CourseShopping mTrolleyCourse;
    private TrolleyCourseItemCallBack mCallBack;
    private int mRes;

    public TrolleyCourseItem(int res, TrolleyCourseItemCallBack callBack) {
        mRes = res;
        mCallBack = callBack;
    }

    @Override
    public int getLayoutResId() {
        return mRes;
    }

    @Override
    public void onBindViews(View root) {
        mName = (TextView) root.findViewById(R.id.text_view_trolley_course);
        mPrice = (TextView) root.findViewById(R.id.text_view_trolley_course_price);
        mCheck = (CheckBox) root.findViewById(R.id.check_box_trolley_course);
        // Listeners are attached only when the checkbox exists, so in a layout without one a tap
        // on the row does nothing.
        if (mCheck != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheck.setChecked(!mCheck.isChecked());
                    // The course id is passed as both the classes and the course argument.
                    mCallBack.setClassesChecked(
                            mTrolleyCourse.CourseID,
                            mTrolleyCourse.CourseID,
                            mCheck.isChecked()
                    );
                    // Storing the new state on the model lets the next onUpdateViews restore it
                    // for this course.
                    mTrolleyCourse.editChecked = mCheck.isChecked();
                }
            });
            // A direct tap has already toggled the box, so this handler only reports the new
            // state.
            mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.setClassesChecked(
                            mTrolleyCourse.CourseID,
                            mTrolleyCourse.CourseID,
                            mCheck.isChecked()
                    );
                }
            });
        }
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        mTrolleyCourse = (ProductShoppingCar.CourseShopping) model;
        mName.setText(mTrolleyCourse.CourseName);
        if (mCheck != null) {
            // INVISIBLE keeps the box's space in the layout, whereas GONE would remove it.
            if (mTrolleyCourse.type == 2)
                mCheck.setVisibility(View.INVISIBLE);
            else
                mCheck.setVisibility(View.VISIBLE);
        }
        // Formats Price with the format_price string resource; for type 2 the text is then cleared
        // to an empty string.
        String pricePattern = BaseApplication.getInstance().getString(R.string.format_price);
        mPrice.setText(String.format(pricePattern, mTrolleyCourse.Price));
        if (mTrolleyCourse.type == 2) {
            mPrice.setText("");
        }
        // Restores the selection from the model, so a recycled row does not show the previous
        // course's state.
        if (mCheck != null)
            mCheck.setCheckedImmediately(mTrolleyCourse.editChecked);
    }

    /**
     * setClassesChecked is called on each selection change; getClassesChecked is not called in
     * this class.
     */
    public interface TrolleyCourseItemCallBack {
        void setClassesChecked(String classes, String course, boolean isSelect);

        boolean getClassesChecked(String classes, String course);
    }
}
