/*
 * One coupon's details, plus a list of Discount entries in Data; isCheck starts false.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Discount extends BaseBean{

    public String CouponId;
    public String CouponNo;
    public String CouponTitle;
    public int DiscountType;
    public String FaceValue;
    public String UseRange;
    public String DiscountCondTitle;
    public String DueTime;
    public int UseState;
    public boolean isCheck=false;

    /**
     * Returns the range, or an empty string when it is null, so callers need no null check.
     */
    public String getUseRange() {
        return null==UseRange?"":UseRange;
    }
    public float ParValue;
    public List<Discount> Data;
}
