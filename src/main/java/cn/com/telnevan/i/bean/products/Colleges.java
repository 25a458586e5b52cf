/*
 * Groups a province, a school, a level, course types, charges and credit rules. Both methods
 * supply display text.
 */
package cn.com.telnevan.i.bean.products;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Colleges implements Serializable {

    public String provinceId;
    public String provinceName;
    public List<CourseType> courseType;
    public String LevelName;
    public String SelectExplain;
    public float sereviceCharge;
    public float totalPrice;
    public String majorCredit;               //最低毕业总学分
    public String schoolId;
    public String schoolName;

    /**
     * Returns a fixed placeholder text when SelectExplain is null or empty, and SelectExplain
     * unchanged otherwise.
     */
    public String getSelectExplain() {
        return TextUtils.isEmpty(SelectExplain) ? "暂无信息" : SelectExplain;
    }

    /**
     * Only provinceName is shown, so two entries for the same province print alike, and an unset
     * name gives null.
     */
    @Override
    public String toString() {
        return provinceName;
    }
}
