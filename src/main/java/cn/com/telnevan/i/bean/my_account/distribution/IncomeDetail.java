package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class IncomeDetail extends BaseBean {
  /**
   * actualPay : 69.0
   * courses : [{"courseName":"夏季护肤","isCanceled":false},{"courseName":"夏季护肤","isCanceled":false},{"courseName":"夏季护肤","isCanceled":false},{"courseName":"夏季护肤","isCanceled":false}]
   * createTime : 1521338343
   * income : 5.08
   * percent : 0.08
   * remarks : null
   * status : 3
   * statusName : Completed
   * tip : 下级学员从返现团队中获取收益
   * totalPrice : 69.0
   * orderStatus : 3
   * orderStatusName : Completed
   */
  public double actualPay;
  public long createTime;
  public double income;
  public double percent;
  /**
   * remarks can be null, as in the sample above.
   */
  public String remarks;
  public String statusName;
  public String tip;
  public double totalPrice;
  /**
   * user is absent from the sample, and the sample's status and orderStatus keys have no field
   * here.
   */
  public String user;
  public List<CoursesBean> courses;
  public String orderStatusName;

  public static class CoursesBean {
    /**
     * courseName : 夏季护肤
     * isCanceled : false
     */
    public String courseName;
    public boolean isCanceled;
  }
}
