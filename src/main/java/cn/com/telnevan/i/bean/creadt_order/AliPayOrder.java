/*
 * Extends BaseBean with one string field, Data, and no behavior.
 */
package cn.com.telnevan.i.bean.creadt_order;

import cn.com.telnevan.i.base.BaseBean;

public class AliPayOrder extends BaseBean {

    public String Data;
}
