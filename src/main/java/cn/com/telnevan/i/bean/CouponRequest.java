package cn.com.telnevan.i.bean;

/**
 * 订单可用优惠券的请求体（Coupon/OrderCouponsList）
 */
public class CouponRequest {
}
