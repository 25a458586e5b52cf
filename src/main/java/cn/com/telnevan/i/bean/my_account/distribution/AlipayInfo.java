/*
 * Holds an Alipay account name, real name and ID card number as strings.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

public class AlipayInfo extends BaseBean {
    public String aliPayAccountName;
    public String aliPayRealName;
    public String idCardNo;
}
