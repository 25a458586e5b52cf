/*
 * Describes one course offer: price strings, activity flag, countdown, teachers, pledges and
 * special services. getTitle picks the name to show.
 */
package cn.com.telnevan.i.bean.new_course;

import android.text.TextUtils;

import cn.com.telnevan.i.bean.products.ProductNew;

import java.util.List;

public class NewCourseBean {
    public String ClassGradeId;
    public String CourseCode;
    public String ClassName;

    public int Type;
    public String TypeName;
    public long Countdown;

    public String Price;
    public String OldPrice;
    public boolean Activity;
    public String ActivityName;
    public String Crowd;
    public String RoomTypeId;
    public int FeeType;
    public String Title;

    public String ValidPeriod;
    public List<ProductNew.TeacherItem> ClassTeachers;
    public List<String> Pledges;
    public List<String> SpecialServices;
    public String TeachMaterial;

    /**
     * Falls back to ClassName when Title is null or empty, so a blank Title yields ClassName,
     * which may itself be null.
     */
    public String getTitle() {
        return TextUtils.isEmpty(Title) ? ClassName : Title;
    }

}
