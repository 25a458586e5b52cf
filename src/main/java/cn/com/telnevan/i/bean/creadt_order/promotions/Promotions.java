/*
 * Links prices held as BigDecimal to a Promotion, and prints as its id alone.
 */
package cn.com.telnevan.i.bean.creadt_order.promotions;

import java.io.Serializable;
import java.math.BigDecimal;

public class Promotions implements Serializable {
    private static final long serialVersionUID = 1254692167L;

    public int id;
    public Object orderItems;
    public BigDecimal price;
    public BigDecimal originPrice;
    public Object order;
    public Promotion promotion;
    public Object couponBatchId;
    public String returnCouponCount;
    public String returnCouponFaceValue;
    public long conditionValue;
    @Override
    public String toString() {
        return id+"";
    }
}
