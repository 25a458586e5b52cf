/*
 * Extends BaseBean with a Data field holding a CreateOrder instance.
 */
package cn.com.telnevan.i.bean.creadt_order;

import cn.com.telnevan.i.base.BaseBean;
import cn.com.telnevan.i.bean.CreateOrder;

public class CreateOrderBean extends BaseBean {

    public CreateOrder Data;

}
