/*
 * Carries a single double for the smallest amount a withdrawal may request.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 提现最小额度
 */
public class MinExchangeMoney extends BaseBean {
    public double minExchangeMoney;
}
