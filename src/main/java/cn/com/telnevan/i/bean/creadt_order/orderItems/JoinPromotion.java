/*
 * Serializable record that links prices to a Promotion from this same package, with its other
 * links kept as untyped Object fields.
 */
package cn.com.telnevan.i.bean.creadt_order.orderItems;

import java.io.Serializable;

public class JoinPromotion implements Serializable {


    /**
     * Same number as in OrderItems; serialization checks it per class, so the match does not tie
     * the two classes together.
     */
    private static final long serialVersionUID = 2022616428L;

    public Object id;
    public Object orderItems;
    public double price;
    public double originPrice;
    public Object order;
    public Promotion promotion;
    public Object couponBatchId;
    public Object returnCouponCount;
    public Object returnCouponFaceValue;
    public long conditionValue;

}
