/*
 * One trade entry: its value, time, type name and source alias, all kept as strings.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

public class AccountTransactionRecord extends BaseBean {

    public String TradeValue;
    public String TradeTime;
    public String TradeTypeName;
    public String TradeSourceAlias;
}
