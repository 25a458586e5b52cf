/*
 * Holds one page of distribution income: a total count plus a list of entries, each with account
 * id, nick, team level, creation time, course count and income amount.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

public class Income extends BaseBean {


    public int totalCount;
    public List<IncomesBean> incomes;

    public static class IncomesBean extends BaseBean {

        public int accountId;
        public String nick;
        public String teamLevel;
        public long createTime;
        public int courseCount;
        public double income;
        /**
         * Typed as Object, so its shape is not fixed here.
         */
        public Object statusName;
    }
}
