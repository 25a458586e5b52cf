/*
 * A serializable class type option with an id, a name and a float price.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

public class SingleClassType implements Serializable {
    public String classTypeId;   // 类型编号
    public String classTypeName; // 类型名称
    public float price;     // 价格
}
