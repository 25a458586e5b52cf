/*
 * Groups a Product with its Counter and Promotion. The fixed serialVersionUID keeps the serialized
 * form readable after fields change.
 */
package cn.com.telnevan.i.bean.products;

import java.io.Serializable;

public class Type_Products implements Serializable {
    private static final long serialVersionUID = 1608276705;

    public Product product;
    public Counter counter;
    public Promotion promotion;
}
