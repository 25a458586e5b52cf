/*
 * Holds feedback text, which starts as a fixed non-empty string rather than null.
 */
package cn.com.telnevan.i.bean.my_account;

import cn.com.telnevan.i.base.BaseBean;

public class MyFeedback extends BaseBean {
    public String text = "测试数据";//反馈内容
}
