/*
 * Carries a single nick string for the superior account.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

public class SuperiorInfo extends BaseBean {
    public String nick;
}
