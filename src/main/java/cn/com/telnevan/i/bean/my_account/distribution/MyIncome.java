/*
 * Holds income figures as doubles (balance, income not yet transferred, total) plus an integer
 * count of incomes.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 我的收益
 */

public class MyIncome extends BaseBean {
    public double incomeBalance;
    public double notTransferedIncome;
    public double totalIncome;
    public int incomeCount;
}
