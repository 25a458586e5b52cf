/*
 * Holds a balance string, a list of trade records and a nested Balance in Data.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Balance extends BaseBean {

    public String Balance;
    public List<AccountTransactionRecord> tradeList;
    public Balance Data;

}
