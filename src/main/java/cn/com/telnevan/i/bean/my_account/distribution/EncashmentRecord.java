/*
 * Holds a list of withdrawal records, each with an apply time, an amount, remarks and a numeric
 * status with its display name.
 */
package cn.com.telnevan.i.bean.my_account.distribution;

import cn.com.telnevan.i.base.BaseBean;

import java.util.List;

/**
 * 提现记录
 */

public class EncashmentRecord extends BaseBean {
    public List<ExchangeRecordsBean> exchangeRecords;


    public static class ExchangeRecordsBean {
        /**
         * applyTime : 1521426959
         * exchangeMoney : 5.08
         * remarks : 真是蛋疼呀！！！！！！！
         * status : 3
         * statusName : Completed
         */
        public long applyTime;
        /**
         * The amount is kept as a string, unlike the double amounts in the other income classes,
         * so any arithmetic needs parsing first.
         */
        public String exchangeMoney;
        public String remarks;
        public int status;
        public String statusName;

    }
}
