/*
 * Bundles the ProductNew data with a counter, a promotion and comments.
 */
package cn.com.telnevan.i.bean.products;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class ProductDetailBean extends BaseBean {

    public Counter counter;
    public Promotion promotion;
    public List<Comment> comments;

    public ProductNew Data;

    /**
     * Returns false every time, whatever the fields hold.
     */
    public boolean isFree() {
        return false;
    }
}
