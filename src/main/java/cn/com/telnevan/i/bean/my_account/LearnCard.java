/*
 * Card number, due time and remaining amount as strings, with a list of cards in Data.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class LearnCard extends BaseBean {
    public List<LearnCard> Data;
    public String CardNo;
    public String DueTime;
    public String Remain;

}
