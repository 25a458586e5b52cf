/*
 * Links a product to a class by ids and names, and carries its time bounds, price and an embedded
 * Product.
 */
package cn.com.telnevan.i.bean.creadt_order.orderItems;

import java.io.Serializable;

public class ProductClass implements Serializable {
    private static final long serialVersionUID = 1262808956L;

    public long id;
    public long productId;
    public String productName;
    public long classId;
    public String className;
    public long parentId;
    /**
     * beginTime and expireTime are plain long values, and nothing here checks that one comes
     * before the other.
     */
    public long beginTime;
    public long expireTime;
    public Object programClass;
    public long moduleId;
    public String code;
    public boolean enabled;
    public Object orderNum;
    public double price;
    public String priceName;
    public Product product;

}
