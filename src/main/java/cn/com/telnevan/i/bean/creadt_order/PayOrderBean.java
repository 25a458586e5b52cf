/*
 * Extends BaseBean with an order's total, state, id and time, and a Data field of this same type,
 * so one instance can nest another.
 */
package cn.com.telnevan.i.bean.creadt_order;

import cn.com.telnevan.i.base.BaseBean;

public class PayOrderBean extends BaseBean {

    public float OrderTotal;
    public int OrderState;
    public PayOrderBean Data;
    public String OrderId;
    public String AddDateTime;
}
