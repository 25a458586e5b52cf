/*
 * One order line: its name, its price as a double and as a display string, its ProductClass, an
 * optional JoinPromotion and the order as a String.
 */
package cn.com.telnevan.i.bean.creadt_order.orderItems;

import java.io.Serializable;

public class OrderItems implements Serializable {
    private static final long serialVersionUID = 2022616428L;

    public String id;
    public ProductClass productClass;
    public String itemName;
    public double itemPrice;
    public String itemPriceName;
    public JoinPromotion joinPromotion;
    public String order;

}
