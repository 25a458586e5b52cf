/*
 * Order summary fields with an int State, and Data holding a list of this same type.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Order extends BaseBean {

    public String Id;
    public String OrderNo;
    public int State;
    public List<Order> Data;

    public String TotalPriceName;
    public String CreatedTime;
    public String PayPatternName;
}
