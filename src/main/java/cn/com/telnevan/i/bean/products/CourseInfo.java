/*
 * A pickable course with a float price and an int credit. checked starts as false.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.utils.MathUtils;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    public boolean checked = false;

    public String code;
    public String courseId;
    public String name;
    public float price;
    public int credit;

    /**
     * Passes price through MathUtils.formatCommaAnd2Point, so callers get display text rather than
     * the float.
     */
    public String getPrice() {
        return MathUtils.formatCommaAnd2Point(price);
    }
}
