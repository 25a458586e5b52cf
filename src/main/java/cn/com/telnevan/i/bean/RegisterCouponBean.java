/*
 * Coupon granted on registration: the grant's EndTime plus the coupon's discount type, face value
 * and titles.
 */
package cn.com.telnevan.i.bean;

/**
 * 注册赠送的优惠券
 */
public class RegisterCouponBean {

    public String EndTime;
    public CouponBean Coupon;

    public static class CouponBean {
        public int DiscountType;        //1 折扣，其他为金额
        public float ParValue;
        public String DiscountCondTitle;
        public String Title;
    }
}
