/*
 * Serializable product record with a long id, a double price, and String name and price labels.
 * Almost every other field is typed Object, so any value that is set is kept without type checks.
 * hasPromotion is the only boolean.
 */
package cn.com.telnevan.i.bean.creadt_order.orderItems;

import java.io.Serializable;

public class Product implements Serializable {


    /**
     * Shared with ProductClass; serialization checks it per class, so this does not link the two.
     */
    private static final long serialVersionUID = 1262808956L;

    public long id;
    public Object moduleId;
    public Object targetId;
    public Object targetAlias;
    public Object targetType;
    public String name;
    public Object code;
    public Object keywords;
    public Object shortDesc;
    public Object description;
    public Object teachers;
    /**
     * Numeric price beside the String priceName; nothing here keeps the two in step.
     */
    public double price;
    public Object priceFloat;
    public String priceName;
    public String priceFloatName;
    public Object experience;
    public Object experienceTime;
    public Object limitDays;
    public Object productSystems;
    public Object status;
    public Object productTarget;
    public Object statusName;
    public Object suitableUsers;
    public Object limitCardPay;
    public Object limitCardPayView;
    public Object limitCouponPay;
    public Object limitCouponPayView;
    public Object noJoinAd;
    public Object noJoinAdView;
    public Object smallPic;
    public Object bigPic;
    public Object smallPicPath;
    public Object bigPicPath;
    public Object memo;
    public Object productSystemNames;
    public Object lastUpdateTime;
    public Object maxCreatedTime;
    public Object minCreatedTime;
    public boolean hasPromotion;
    public Object createdTime;
    public Object classType;
    public Object classTypeAlias;
    public Object namePinYinFirstChar;
    public Object searchFlag;


}
