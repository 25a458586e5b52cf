/*
 * Wraps a list of income entries, reusing the nested entry type from Income.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class DistributionIncomeList extends BaseBean {
  public List<Income.IncomesBean> incomes;
}
