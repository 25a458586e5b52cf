/*
 * Wraps a single int field named Data.
 */
package cn.com.telnevan.i.bean.my_account.trolley;

import cn.com.telnevan.i.base.BaseBean;

/**
 * 购物车总数
 */
public class TrolleyCount extends BaseBean {
  public int Data;
}
